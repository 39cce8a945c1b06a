/*
 * Builds one shared Retrofit client whose ApiService proxy issues the app's HTTP calls. Its OkHttp
 * client rewrites cache headers depending on whether the device is online. It accepts a server
 * only if the platform's default trust check passes and no Wi-Fi proxy or VPN is detected. Bodies
 * are converted to String by the scalars converter or to entity classes by Gson, and are returned
 * as RxJava Observables. Callers reach it through getInstance, then getApiService.
 */
package com.zaldetec.addtime.api;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.zaldetec.addtime.AppContext;
import com.zaldetec.addtime.util.NetWorkUtils;
import com.zaldetec.addtime.view.main.activity.WelcomeActivity;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit网络请求
 */
public class ApiRetrofit {

    private String TAG = "ApiRetrofit";
    private static volatile ApiRetrofit mApiRetrofit;
    private final Retrofit mRetrofit;
    private ApiService mApiService;
    private OkHttpClient mClient;


    /**
     * Instance field initializers run before this body, so mCacheInterceptor is already set here
     * even though it is declared further down.
     */
    public ApiRetrofit() {
        try {
            mClient = new OkHttpClient.Builder()
                    .addInterceptor(mCacheInterceptor)
                    .addNetworkInterceptor(mCacheInterceptor)
                    .sslSocketFactory(getSSLSocketFactory(), new MyX509TrustManager())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Converter order matters. Retrofit asks factories in the order they were added: the
        // scalars factory takes String and primitive bodies, and every other type falls through to
        // Gson.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.BASE_SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();

        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * Double-checked creation. The volatile field lets the unlocked first check see a fully built
     * instance, and the lock stops two threads from both constructing one.
     */
    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    public ApiService getApiService() {
        return mApiService;
    }


    /**
     * Registered as both an application and a network interceptor, so it runs twice per call. When
     * offline, the request goes out with max-age 0 and max-stale 365 days, so a stored reply up to
     * a year old may be used. The response headers are then set to max-age=0 when online, or to
     * only-if-cached with max-stale 2419200 seconds (60*60*24*28, 28 days) when offline.
     */
    private Interceptor mCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            int onlineCacheTime = 0;//在线缓存时间(0为不缓存)
            int offlineCacheTime = 60 * 60 * 24 * 28;//离线缓存时间
            CacheControl.Builder builder = new CacheControl.Builder();
            builder.maxAge(onlineCacheTime, TimeUnit.SECONDS);
            builder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = builder.build();

            //无网络时改用缓存策略
            Request request = chain.request();
            if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            Response response = chain.proceed(request);

            // Connectivity is checked again after the call, so the header set is chosen by the
            // state at this point, not by the state before the request.
            if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
                //在线时用
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ,max-age=" + onlineCacheTime)
                        .build();
            } else {
                //离线时用
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + offlineCacheTime)
                        .build();
            }
        }
    };

    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // The factory here and the builder's trust manager argument both use MyX509TrustManager,
        // so every handshake goes through its checkServerTrusted.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    private class MyX509TrustManager implements X509TrustManager {
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Delegates to each default trust manager built from the system key store, which is
            // what the null KeyStore selects. Any of them rejecting the chain throws a
            // CertificateException out of this method.
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                for (TrustManager trustManager : trustManagers) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            // Runs after the chain check, so even a valid chain is refused while a Wi-Fi proxy or
            // VPN is detected. The issuer name is only logged.
            X509Certificate certificate = chain[0];
            String issuerName = certificate.getIssuerDN().getName();
            //判断是否开启代理
            if (WelcomeActivity.isWifiProxy(AppContext.mContext) || WelcomeActivity.checkVPN(AppContext.mContext)) {
                Log.d("print", getClass().getSimpleName() + ">>>>-------开启代理和vpn------>" + issuerName);
                throw new CertificateException("开启代理和vpn");
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports no accepted issuers, so acceptance of a server rests on checkServerTrusted
            // alone.
            return new X509Certificate[0];
        }
    }
}

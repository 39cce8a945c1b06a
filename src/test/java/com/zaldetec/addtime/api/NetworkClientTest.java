/*
 * Checks the network checks used at startup against Robolectric's simulated system state: proxy
 * detection from JVM properties and VPN detection from the active network's transports. It also
 * checks the Cache-Control header that ApiRetrofit's HTTP client puts on responses, which depends
 * on whether there is an active network. The backend replacement is started first, so real
 * requests have a server to reach.
 */
package com.zaldetec.addtime.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.zaldetec.addtime.Backend;
import com.zaldetec.addtime.view.main.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private Context context;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void proxyDetectedFromSystemProperties() {
        // clearProperty returns the previous values, which the finally block puts back so other
        // tests see the same JVM properties.
        String host = System.clearProperty("http.proxyHost");
        String port = System.clearProperty("http.proxyPort");
        try {
            // The assertions show that a host alone is not enough; the check becomes true only
            // once both host and port are set.
            assertFalse(WelcomeActivity.isWifiProxy(context));
            System.setProperty("http.proxyHost", "10.0.0.1");
            assertFalse(WelcomeActivity.isWifiProxy(context));
            System.setProperty("http.proxyPort", "8888");
            assertTrue(WelcomeActivity.isWifiProxy(context));
        } finally {
            System.getProperties().remove("http.proxyHost");
            System.getProperties().remove("http.proxyPort");
            // Only properties that existed before the test are restored; the others stay removed.
            if (host != null) System.setProperty("http.proxyHost", host);
            if (port != null) System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void vpnDetectedFromActiveNetworkTransport() {
        // Empty capabilities on the active network mean no VPN. The second assertion relies on the
        // shadow returning this same object, so adding the transport afterwards changes the
        // result.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertFalse(WelcomeActivity.checkVPN(context));
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        assertTrue(WelcomeActivity.checkVPN(context));
    }

    @Test
    public void cacheHeaderFollowsConnectivity() throws Exception {
        // The private client is read by reflection so the request passes through the interceptors
        // ApiRetrofit actually configured.
        Field f = ApiRetrofit.class.getDeclaredField("mClient");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(ApiRetrofit.getInstance());
        Request request = new Request.Builder().url(ApiConstant.BASE_SERVER_URL + "Publicapi/User/addOpenAppLog")
                .post(new FormBody.Builder().build()).build();
        try (Response r = client.newCall(request).execute()) {
            // The header is checked on the response, so it is whatever the configured client sets,
            // not what the server sent.
            assertEquals("public ,max-age=0", r.header("Cache-Control"));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        try (Response r = client.newCall(request).execute()) {
            // With no active network the header switches to the offline form; 2419200 seconds is
            // 28 days.
            assertEquals("public, only-if-cached, max-stale=2419200", r.header("Cache-Control"));
        }
    }
}

/*
 * Runs a one-key phone login: onCreate builds the auth SDK helper with a token listener, sets up
 * its authorization page, and requests a login token while a spinner shows. Results come back
 * through the listener. Any result code other than the page-opened one closes the page and posts
 * the token to the server through putphonetoken, which on success stores the user token and
 * finishes. Failures either just close this screen or hand over to LoginActivity, as does the
 * custom SMS-login link on the page. The helper, the token and the two dialogs are shared fields
 * that the callbacks read and write.
 */
package com.zaldetec.addtime.view.sonview.my.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.Loginentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.util.Showbuffer;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.main.activity.WelcomeActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneKeyLoginActivity extends Activity {
    private static final String TAG = OneKeyLoginActivity.class.getSimpleName();
    /**
     * Last token received from the SDK, set just before it is posted to the server.
     */
    private String token;
    /**
     * Created once in sdkInit. Every other method here calls it, so sdkInit must run before any of
     * them.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * Spinner shown while the authorization page is being opened. showLoadingDialog creates it
     * lazily and reuses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Blocking dialog shown while the login request is in flight. It is set in onTokenSuccess
     * right before putphonetoken, whose subscriber closes it.
     */
    private Showbuffer showbuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取初始化字段AlicomAuth
        Log.d("print", getClass().getSimpleName() + ">>>>提前验证------------>" + SharedUtil.getBoolean("AlicomAuth"));

        // Order matters: sdkInit creates mPhoneNumberAuthHelper, which configAuthPage and
        // getLoginToken inside oneKeyLogin both use.
        sdkInit();
        oneKeyLogin();
    }

    /**
     * 初始化一键登录SDK并设置token回调
     */
    public void sdkInit() {
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                hideLoadingDialog();
                try {
                    // The SDK reports results as JSON text, and fastjson maps it onto TokenRet. A
                    // parse error is caught below and only printed, which leaves the page as it
                    // is.
                    TokenRet ret = JSON.parseObject(s, TokenRet.class);
                    if ("600001".equals(ret.getCode())) {
                        //唤起授权页成功
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(ret.getCode())) {
                        //获取token成功
                        Log.i("TAG", "获取token成功：" + s);
                        getResultWithToken(ret.getToken());
                    }
                    // Every code except 600001 reaches this block, including 600000, so that case
                    // both calls getResultWithToken above and posts the same token here. The page
                    // is quit and the request dialog opened before the request starts.
                    if (ret != null && !"600001".equals(ret.getCode())) {
                        token = ret.getToken();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        // showbuffer has to be assigned before putphonetoken runs, because its
                        // subscriber closes this dialog when the request ends.
                        showbuffer = new Showbuffer().showdialog(OneKeyLoginActivity.this);
                        putphonetoken(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(final String s) {
                Log.e(TAG, "获取token失败：" + s);
                hideLoadingDialog();
                // The auth page is closed before the code is checked, so both the closed-by-user
                // path and the fallback path leave no SDK page on screen.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    // If the failure text cannot be parsed, the exception is only printed and this
                    // activity stays open without the auth page.
                    if ("700000".equals(JSON.parseObject(s, TokenRet.class).getCode())) {
                        finish();//用户关闭授权页
                    } else {
                        Toast.makeText(getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                        // Any other failure code falls back to LoginActivity, and this screen
                        // finishes so that back navigation skips it.
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        OneKeyLoginActivity.this.startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The listener is registered here, so every later getLoginToken result arrives through the
        // callbacks above.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);

    }


    /**
     * 一键登录唤起授权页
     */
    private void oneKeyLogin() {
        // The page UI is configured before the token request, since that request is what opens the
        // page.
        configAuthPage();
        getLoginToken(5000);
    }

    public void getLoginToken(int timeOut) {
        // The spinner is shown after the request starts. The first listener callback hides it,
        // whether it reports success or failure.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        showLoadingDialog("正在唤起授权页");
    }


    /**
     * 授权页UI布局
     */
    public void configAuthPage() {
        // Previously registered custom views are cleared first, so repeated calls do not stack
        // extra controls. Then a text link keyed "switch_msg" is added with a top margin of 350
        // through AppUtils.dp2px, and tapping it leaves for LoginActivity.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        //add authPage element
        mPhoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----短信登录--------->");
                        // Quitting the SDK page first keeps it from covering LoginActivity, and
                        // finish removes this screen from the back stack.
                        mPhoneNumberAuthHelper.quitLoginPage();
                        Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                        OneKeyLoginActivity.this.startActivity(intent);
                        finish();
                    }
                })
                .build());
        // Sensor-driven portrait is the default orientation for the auth page.
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //安卓8.0使用SCREEN_ORIENTATION_BEHIND
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // The status bar, the navigation bar and the privacy link take the colorapptheme colour.
        // Image and background values are resource names passed as strings.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", getString(R.string.privacyPolicy))
                .setAppPrivacyColor(Color.GRAY, getResources().getColor(R.color.colorapptheme))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(false)
                .setStatusBarColor(getResources().getColor(R.color.colorapptheme))
                .setNavColor(getResources().getColor(R.color.colorapptheme))
                .setLightColor(true)
                .setWebNavTextSize(20)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(authPageOrientation)
                .create();
        mPhoneNumberAuthHelper.setAuthUIConfig(config);
    }

    /**
     * 自定义控件布局定义-底部短信登录
     */
    protected View initSwitchView(int margin) {
        // Builds the SMS-login link: 50 dp tall, as wide as its text, centred horizontally, with
        // margin as its top offset (350 when called from configAuthPage).
        int dp50 = AppUtils.dp2px(OneKeyLoginActivity.this, 50);
        TextView switchTextView = new TextView(OneKeyLoginActivity.this);
        RelativeLayout.LayoutParams layoutParamsSwitch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp50);
        layoutParamsSwitch.setMargins(0, AppUtils.dp2px(this, margin), 0, 0);
        layoutParamsSwitch.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        switchTextView.setText("短信登录");
        switchTextView.setTextColor(Color.BLACK);
        switchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        switchTextView.setLayoutParams(layoutParamsSwitch);
        return switchTextView;
    }

    public void getResultWithToken(final String token) {
        // MockRequest.getPhoneNumber runs inside a task handed to ExecutorManager. The page is
        // then quit through runOnUiThread, so that view call happens on the UI thread.
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                MockRequest.getPhoneNumber(token);
                OneKeyLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }


    public void showLoadingDialog(String msg) {
        // The dialog is created once and reused. Later calls only change the message and show it
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing if the spinner was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 获取手机号后，登录接口
     */
    private void putphonetoken(String phonetoken) {

        // Sends the gateway token along with device and install details. These are a source label
        // built from the appStore value, app name, the one-key tag and version name; brand, model
        // and pseudo ID; the OS release; the network; and the stored screen size. The appStore
        // value is repeated in two later slots.
        ApiRetrofit.getInstance().getApiService().
                quickLogin(phonetoken, SharedUtil.getString("appStore") + getString(R.string.app_name) + "一键登录" + WelcomeActivity.getPackageInfo(this).versionName, Build.BRAND + Build.MODEL
                        + MainActivity.getPseudoUniqueID(), getString(R.string.joinType), "Android 版本:" + Build.VERSION.RELEASE,
                        LoginActivity.getnetwork(this), SharedUtil.getString("widthheight"), WelcomeActivity.getPackageInfo(this).versionName,
                        SharedUtil.getString("appStore"), MainActivity.getPseudoUniqueID(), SharedUtil.getString("appStore"))
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Subscriber<Loginentity>() {

                    @Override
                    public void onCompleted() {
                        // The buffer dialog is closed on both completion and error, so it goes
                        // away however the request ends.
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                        System.out.println(e);
                        Toast.makeText(OneKeyLoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        Log.d("printl", getClass().getSimpleName() + ">>>>------------->" + loginentity.toString());
                        System.out.println(loginentity);
                        // Code 1 is success. The returned user token is stored under userID, which
                        // other requests read from SharedUtil, then user info is loaded and the
                        // screen closes.
                        if (loginentity.getCode() == 1) {
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            MainActivity.getUserInfo(getString(R.string.joinType));
                            finish();
                        } else if (loginentity.getCode() != -2) {
                            Toast.makeText(OneKeyLoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}

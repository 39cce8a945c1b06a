// Stand-in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth).
// No carrier network is reachable here, so every token request fails with code 600008.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    private static final String NO_CARRIER = "{\"code\":\"600008\",\"msg\":\"无运营商网络，无法一键登录\"}";
    private final TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new HashMap<String, AuthRegisterViewConfig>();

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        tokenListener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("", NO_CARRIER);
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tokenListener.onTokenFailed(NO_CARRIER);
            }
        });
    }

    /**
     * This body is empty here, while the real SDK closes its authorization page on this call.
     * hideLoginLoading below is likewise empty instead of hiding the login button's loading
     * indicator.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }
}

// Stand-in for the carrier one-key sign-in SDK (com.mobile.auth.gatewayauth): token callback.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

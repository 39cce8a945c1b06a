// Stand-in for the app server's phone-number lookup behind a one-key token; no such service here.
package com.zaldetec.addtime.view.sonview.my.login;

public class MockRequest {
    public static String getPhoneNumber(String token) {
        return null;
    }
}

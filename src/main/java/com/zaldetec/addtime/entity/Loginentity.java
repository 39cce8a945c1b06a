/*
 * Answer of a login call: a status code, a message and an info object that holds the user token.
 */
package com.zaldetec.addtime.entity;

public class Loginentity {
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * info can be absent from the answer, so toString checks it for null before reading userToken.
     */
    public static class InfoBean {
        private String userToken;

        public String getUserToken() {
            return userToken;
        }
    }

    @Override
    public String toString() {
        return "Loginentity{code=" + code + ", msg='" + msg + "', userToken=" + (info == null ? null : info.userToken) + "}";
    }
}

package com.zaldetec.addtime.entity;

public class Contactentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Contactentity{code=" + code + ", msg='" + msg + "'}";
    }
}

package com.zaldetec.addtime.entity;

public class AbStatusVestentity {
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
        return "AbStatusVestentity{code=" + code + ", msg='" + msg + "'}";
    }
}

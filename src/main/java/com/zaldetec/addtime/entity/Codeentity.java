/*
 * Base answer shape that holds only a status code and a message, both readable through getters
 * only.
 */
package com.zaldetec.addtime.entity;

public class Codeentity {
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
        return "Codeentity{code=" + code + ", msg='" + msg + "'}";
    }
}

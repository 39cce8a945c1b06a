/*
 * Carries one string on EventBus; the fragments compare it with a fixed name to decide whether to
 * refresh.
 */
package com.zaldetec.addtime.entity;

//EventBus消息
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

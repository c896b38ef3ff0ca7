package com.vallevan.freeplayer.bean;

/**
 * Reply to resetting a forgotten password.
 */
public class ForGetBean {

    /**
     * Unlike the other msg-only replies, this one also carries code.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.vallevan.freeplayer.bean;

/**
 * Reply to logout or account deletion.
 */
public class LoginOutBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

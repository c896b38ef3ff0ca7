package com.vallevan.freeplayer.bean;

/**
 * Reply to a password change.
 */
public class EditPasswordBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.vallevan.freeplayer.bean;

/**
 * Reply to the push registration (add).
 */
public class AddBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

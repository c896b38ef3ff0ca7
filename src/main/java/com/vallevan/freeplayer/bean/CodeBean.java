package com.vallevan.freeplayer.bean;

/**
 * Reply to an SMS code request; msg is shown to the user.
 */
public class CodeBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

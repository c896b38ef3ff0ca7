package com.vallevan.freeplayer.bean;

/**
 * Reply to a profile edit or a new bookmark folder.
 */
public class EditUserBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

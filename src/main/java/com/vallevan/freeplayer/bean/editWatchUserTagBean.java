package com.vallevan.freeplayer.bean;

/**
 * Reply to renaming a bookmark folder.
 */
public class editWatchUserTagBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.vallevan.freeplayer.bean;

/**
 * Reply to deleting a bookmark folder.
 */
public class DelCollectTagBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

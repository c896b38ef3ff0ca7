package com.vallevan.freeplayer.bean;

/**
 * Reply to adding a video to a bookmark folder or removing it.
 */
public class CollectBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

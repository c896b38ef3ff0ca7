package com.vallevan.freeplayer.bean;

/**
 * Reply to posting or deleting a comment, or to a watch-history record.
 */
public class PushCommentBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

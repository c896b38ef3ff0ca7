package com.vallevan.freeplayer.bean;

/**
 * Reply to posting or deleting a comment, or to a watch-history record.
 */
public class PushCommentBean {

    /**
     * Three requests share this reply type, so a field added here is read from all three replies.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

package com.vallevan.freeplayer.bean;

/**
 * Reply to deleting a bookmark folder.
 */
public class DelCollectTagBean {

    /**
     * Only msg is kept; this type has no code field, so success can't be checked on it.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

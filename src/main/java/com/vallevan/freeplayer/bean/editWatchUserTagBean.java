package com.vallevan.freeplayer.bean;

/**
 * Reply to renaming a bookmark folder.
 */
public class editWatchUserTagBean {

    /**
     * Only msg is kept; this reply type has no code field.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

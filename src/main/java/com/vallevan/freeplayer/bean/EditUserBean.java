package com.vallevan.freeplayer.bean;

/**
 * Reply to a profile edit or a new bookmark folder.
 */
public class EditUserBean {

    /**
     * One type serves two requests, so a field added here is read from both replies.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

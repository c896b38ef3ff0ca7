package com.vallevan.freeplayer.bean;

/**
 * Reply to logout or account deletion.
 */
public class LoginOutBean {

    /**
     * Two requests share this reply type, so a field added here is read from both replies.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

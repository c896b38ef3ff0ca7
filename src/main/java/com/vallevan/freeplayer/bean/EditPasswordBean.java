package com.vallevan.freeplayer.bean;

/**
 * Reply to a password change.
 */
public class EditPasswordBean {

    /**
     * Only msg is kept; this type has no code field, so success can't be checked on it.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

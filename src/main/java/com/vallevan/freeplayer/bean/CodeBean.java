package com.vallevan.freeplayer.bean;

/**
 * Reply to an SMS code request; msg is shown to the user.
 */
public class CodeBean {

    /**
     * The only field kept from this reply.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

package com.vallevan.freeplayer.bean;

/**
 * Reply to booking a match or cancelling the booking.
 */
public class PlayBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

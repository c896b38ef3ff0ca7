package com.vallevan.freeplayer.bean;

/**
 * Reply to adding a video to a bookmark folder or removing it.
 */
public class CollectBean {

    /**
     * The only field kept from this reply.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}

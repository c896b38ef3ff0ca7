/*
 * Plain holder: the constructor sets all three public fields, which stay writable.
 */
package com.vallevan.freeplayer.bean;

/**
 * One page of the home banner.
 */
public class DataBean {

    public String imageUrl;
    public String title;
    public int type;

    public DataBean(String imageUrl, String title, int type) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.type = type;
    }
}

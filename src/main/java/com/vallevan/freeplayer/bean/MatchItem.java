package com.vallevan.freeplayer.bean;

/**
 * A match as the home, recommend and hot-match lists give it; their item types share it.
 */
public class MatchItem {

    /**
     * All fields stay strings as sent; id and type are not parsed to numbers here.
     */
    private String id;
    private String type;
    private String matchName;
    private String image;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Holds the recommended matches reply: a status code and, under data.info, a list of Info items
 * that add nothing to MatchItem.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Recommended matches.
 */
public class RecommendBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Info> info;

        public List<Info> getInfo() {
            return info;
        }

        public static class Info extends MatchItem {
        }
    }
}

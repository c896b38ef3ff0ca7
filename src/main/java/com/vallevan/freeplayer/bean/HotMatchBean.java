/*
 * Holds the home page reply: a status code and, under data.info, two lists of matches, hot ones
 * and upcoming ones. Neither item type adds anything to MatchItem, so a reader walks
 * getData().getInfo() and can treat the items of either list as MatchItem.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Home page: hot matches and upcoming (herald) matches.
 */
public class HotMatchBean {

    private int code;
    /**
     * Null when the reply has no data object, so callers check it before calling getInfo().
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private Info info;

        public Info getInfo() {
            return info;
        }

        public static class Info {

            private List<Hotwatchmatch> hotwatchmatch;
            private List<Heraldwatchmatch> heraldwatchmatch;

            public List<Hotwatchmatch> getHotwatchmatch() {
                return hotwatchmatch;
            }

            public List<Heraldwatchmatch> getHeraldwatchmatch() {
                return heraldwatchmatch;
            }

            /**
             * Empty subclass, so each item has only the four MatchItem fields.
             */
            public static class Hotwatchmatch extends MatchItem {
            }

            public static class Heraldwatchmatch extends MatchItem {
            }
        }
    }
}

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

        public static class Info {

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
    }
}

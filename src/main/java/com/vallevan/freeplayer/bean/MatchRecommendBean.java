/*
 * Holds the hot search words reply: a status code and, under data.info, a list whose items carry
 * only a match name, read through getData().getInfo().
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Hot search words.
 */
public class MatchRecommendBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        public static class InfoDTO {

            /**
             * The only field each item has.
             */
            private String matchName;

            public String getMatchName() {
                return matchName;
            }
        }
    }
}

/*
 * Holds the watch history reply: a status code and, under data.info, one entry per record. Each
 * entry has a match id, a type, the date it was added, and the match itself left as a raw Object.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Watch history.
 */
public class RecordBean {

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

            private String matchId;
            private String type;
            /**
             * addDate stays a string and is not turned into a date.
             */
            private String addDate;
            // kept as the server sends it (keys "MatchName", "Image"), read back as JSON
            private Object watchmatch;

            public String getMatchId() {
                return matchId;
            }

            public String getType() {
                return type;
            }

            public String getAddDate() {
                return addDate;
            }

            /**
             * Has no typed getters for what it holds, so callers must convert it themselves before
             * reading any field.
             */
            public Object getWatchmatch() {
                return watchmatch;
            }
        }
    }
}

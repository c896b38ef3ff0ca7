/*
 * Holds a video list reply: a status code and, under data.info, entries with a match id, type,
 * name, image and start time, all as strings.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Videos of a match (preview or replay) or related videos.
 */
public class WatchMatchVideoListBean {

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
             * Entries have a matchId but no separate id field of their own.
             */
            private String matchId;
            /**
             * type is a string, so it is compared with equals.
             */
            private String type;
            private String matchName;
            private String image;
            /**
             * startTime stays a string, and nothing here parses it or orders the entries by it.
             */
            private String startTime;

            public String getMatchId() {
                return matchId;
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

            public String getStartTime() {
                return startTime;
            }
        }
    }
}

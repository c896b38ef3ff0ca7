/*
 * Holds the booked matches reply: a status code and, under data.info, one entry per booking. Each
 * entry has a match id, a type, a video id, and a nested WatchmatchDTO with the match's name,
 * start time, image and its own type.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Booked matches.
 */
public class SubcribeBean {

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
            /**
             * This type belongs to the booking entry. The nested match has a separate type field,
             * so readers must pick the one they mean.
             */
            private String type;
            private String videoId;
            /**
             * Null if the entry has no watchmatch object, so check it before reading the nested
             * fields.
             */
            private WatchmatchDTO watchmatch;

            public String getMatchId() {
                return matchId;
            }

            public String getType() {
                return type;
            }

            public String getVideoId() {
                return videoId;
            }

            public WatchmatchDTO getWatchmatch() {
                return watchmatch;
            }

            public static class WatchmatchDTO {

                private String matchName;
                /**
                 * startTime is kept as a string and is not parsed here.
                 */
                private String startTime;
                private String image;
                private String type;

                public String getMatchName() {
                    return matchName;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getImage() {
                    return image;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}

/*
 * Holds the reply that lists the user's own comments: a status code and, under data.info, one
 * entry per comment. Each entry has its author's name and image, the time it was added, its text,
 * and a nested WatchmatchDTO for the match. Every value is kept as a string.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * The user's own comments; watchmatch is the match commented on, may be null.
 */
public class MyChatBean {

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

            private String id;
            private String image;
            private String name;
            /**
             * addTime is not parsed, so any sorting or formatting depends on the reader knowing
             * its format.
             */
            private String addTime;
            private String content;
            /**
             * Readers must test getWatchmatch() for null before reading its image or matchName, or
             * they throw NullPointerException.
             */
            private WatchmatchDTO watchmatch;

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getAddTime() {
                return addTime;
            }

            public String getContent() {
                return content;
            }

            public WatchmatchDTO getWatchmatch() {
                return watchmatch;
            }

            /**
             * Carries only the match's image and name, not its id, so a comment cannot lead back
             * to its match through this object.
             */
            public static class WatchmatchDTO {

                private String image;
                private String matchName;

                public String getImage() {
                    return image;
                }

                public String getMatchName() {
                    return matchName;
                }
            }
        }
    }
}

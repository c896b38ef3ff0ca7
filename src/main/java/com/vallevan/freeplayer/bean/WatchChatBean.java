/*
 * Holds a video's comments reply: a status code and, under data.info, one entry per comment. Each
 * entry has the author's image and name, the time it was added and its text, all as strings.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Comments on a match video.
 */
public class WatchChatBean {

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

        /**
         * Entries have no id field, so two entries can be told apart only by their position in the
         * list.
         */
        public static class InfoDTO {

            private String image;
            private String name;
            private String addTime;
            private String content;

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
        }
    }
}

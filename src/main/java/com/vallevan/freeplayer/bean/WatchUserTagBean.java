/*
 * Holds the bookmark folders reply: a status code and, under data.info, one entry per folder with
 * its id, name and video count.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * The user's bookmark folders with their number of videos.
 */
public class WatchUserTagBean {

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
            private String name;
            /**
             * count is a string, so arithmetic needs Integer.parseInt, which throws on a null or
             * non-numeric value.
             */
            private String count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}

/*
 * Holds the search results reply: a status code and, under data.info, a list of items. Each item
 * has an id, a name and an image, the same string fields as MatchItem except that it has no type.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Search results.
 */
public class MatchSearchListBean {

    /**
     * Stays 0 if the reply leaves the code out.
     */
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
            private String matchName;
            private String image;

            public String getId() {
                return id;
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

/*
 * Holds the banner reply through getters only: code is the reply status and data.info lists the
 * banner entries, each with its image, link type, link target and match fields.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Home banner items; linkType "1" opens the match, otherwise linkUrl.
 */
public class BannerBean {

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
         * One banner entry; every field is kept as a string, including linkType and matchid.
         */
        public static class InfoDTO {

            private String imageUrl;
            private String linkType;
            private String matchid;
            private String type;
            private String matchName;
            private String linkUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getMatchid() {
                return matchid;
            }

            public String getType() {
                return type;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}

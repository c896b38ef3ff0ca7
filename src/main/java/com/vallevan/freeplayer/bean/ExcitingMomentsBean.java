/*
 * Holds the highlights reply, read through getters only: data.info lists the entries, each giving
 * a match id, type, name and image as strings.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Highlights.
 */
public class ExcitingMomentsBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<InfoDTO> info;

        public List<InfoDTO> getInfo() {
            return info;
        }

        /**
         * One highlight entry; it has no setters, so its values come only from how the reply is
         * parsed.
         */
        public static class InfoDTO {

            private String matchId;
            private String type;
            private String name;
            private String image;

            public String getMatchId() {
                return matchId;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}

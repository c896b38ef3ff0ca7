/*
 * Holds the schedule reply as a status code and a flat list of rows under data.info. Every row
 * value is kept as a string, and nothing here parses or groups the rows.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * The schedule; time heads the group, type "1".."4" is the row state.
 */
public class MatchListBean {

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
            /**
             * A row carries both its own id and the id of its match in matchId.
             */
            private String matchId;
            private String matchName;
            private String startTime;
            /**
             * time and startTime are separate strings, and neither is parsed, so any date or
             * ordering check is left to the reader.
             */
            private String time;
            /**
             * Because type is a string, it must be compared with equals against "1" to "4", not
             * with ==.
             */
            private String type;
            private String videoType;

            public String getId() {
                return id;
            }

            public String getMatchId() {
                return matchId;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getVideoType() {
                return videoType;
            }
        }
    }
}

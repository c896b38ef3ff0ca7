/*
 * Holds one bookmark folder's reply: a status code and, under data.info, one entry per video with
 * its match id, video id, type, name and image.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * The videos in one bookmark folder.
 */
public class WatchUserCollectBean {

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
             * matchVideoId names the video and matchId names its match. Both are needed because
             * one match has several videos, as VideoBean's info list shows.
             */
            private String matchVideoId;
            private String type;
            private String matchName;
            private String image;

            public String getMatchId() {
                return matchId;
            }

            public String getMatchVideoId() {
                return matchVideoId;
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
        }
    }
}

/*
 * Holds a match's video reply: a status code and a data object. The data object has a show-picture
 * flag with its URL, a TypeDTO of three flags, and an info list of videos. Each InfoDTO has a main
 * url, a backupUrl, its perspective as a string and an isCollect int. isCollect is the one field a
 * caller can change through a setter, so the list can be updated after it is read.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * A match's videos: one entry per perspective (perspectivesType 10001 free view,
 * 10002 multi free view, 10003 multi view); type flags which kinds exist (1 = yes).
 */
public class VideoBean {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * An int flag rather than a boolean, so it is 0 when the reply leaves it out.
         */
        private int isShowPic;
        private String showPicUrl;
        private TypeDTO type;
        private List<InfoDTO> info;

        public int getIsShowPic() {
            return isShowPic;
        }

        public String getShowPicUrl() {
            return showPicUrl;
        }

        public TypeDTO getType() {
            return type;
        }

        public List<InfoDTO> getInfo() {
            return info;
        }

        public static class TypeDTO {

            /**
             * Each of the three ints is 0 when absent, which reads the same as that kind not being
             * offered.
             */
            private int ziyoushijiao;
            private int ziyouduoshijiao;
            private int duoshijiao;

            public int getZiyoushijiao() {
                return ziyoushijiao;
            }

            public int getZiyouduoshijiao() {
                return ziyouduoshijiao;
            }

            public int getDuoshijiao() {
                return duoshijiao;
            }
        }

        public static class InfoDTO {

            private String id;
            private String name;
            private String matchName;
            /**
             * A string, so it is compared with equals against "10001", "10002" or "10003", not as
             * a number.
             */
            private String perspectivesType;
            private String url;
            private String backupUrl;
            private String image;
            private int isCollect;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getPerspectivesType() {
                return perspectivesType;
            }

            public String getUrl() {
                return url;
            }

            public String getBackupUrl() {
                return backupUrl;
            }

            public String getImage() {
                return image;
            }

            public int getIsCollect() {
                return isCollect;
            }

            /**
             * Lets a caller change the stored item's isCollect value directly, so the shown list
             * can reflect a new state without reading the reply again.
             */
            public void setIsCollect(int isCollect) {
                this.isCollect = isCollect;
            }
        }
    }
}

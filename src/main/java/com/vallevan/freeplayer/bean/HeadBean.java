package com.vallevan.freeplayer.bean;

/**
 * Reply to a head image upload: path to send back as photo, fullPath to show.
 */
public class HeadBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String path;
        /**
         * Keep both fields: path is what the profile stores as photo, fullPath is the address to
         * load.
         */
        private String fullPath;

        public String getPath() {
            return path;
        }

        public String getFullPath() {
            return fullPath;
        }
    }
}

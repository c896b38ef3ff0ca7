/*
 * Holds the categories reply: a status code and, under data.info, one id and name per category, in
 * the order the list gives them.
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Match categories, one tab each.
 */
public class watchMatchCategoryBean {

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

            /**
             * Kept as a string even when it holds a number.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}

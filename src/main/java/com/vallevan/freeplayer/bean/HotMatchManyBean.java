/*
 * Holds one category's match list: a status code and, under data.info, a list of plain MatchItem
 * records read through getData().getInfo().
 */
package com.vallevan.freeplayer.bean;

import java.util.List;

/**
 * Matches of one category (hot or upcoming).
 */
public class HotMatchManyBean {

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

        public static class InfoDTO extends MatchItem {
        }
    }
}

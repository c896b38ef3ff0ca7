/*
 * A plain holder for one notification: a read flag and three strings, all with setters, so the
 * message list can build and change entries itself.
 */
package com.vallevan.freeplayer.bean;

/**
 * A push notification kept in the message list; tree marks it as read.
 */
public class VideoHistoryBean {

    /**
     * false by default, so a new entry counts as unread until setTree(true) is called.
     */
    private boolean tree;
    private String addTime;
    private String matchName;
    private String matchTitle;

    public boolean isTree() {
        return tree;
    }

    public void setTree(boolean tree) {
        this.tree = tree;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getMatchName() {
        return matchName;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }
}

/*
 * Holds one comment with a public id, user name and reply list, plus package-private content, time
 * and image that are read through getters.
 */
package com.selvadex.model;

import java.util.ArrayList;

/**
 * 一条留言，second 为它下面的回复
 */
public class getTradingCont_2 {
    public int id;
    public String userName;
    String content;
    String time;
    String userImg;
    /**
     * Starts empty, so a comment without replies loops zero times.
     */
    public ArrayList<getTradingCont_3> second = new ArrayList<getTradingCont_3>();

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getUserImg() {
        return userImg;
    }
}

/*
 * Holds one reply's integer id, user name, content, time and image, all private and read-only,
 * unlike getTradingCont_2's public fields.
 */
package com.selvadex.model;

public class getTradingCont_3 {

    private int id;
    private String userName;
    private String content;
    private String time;
    private String userImg;

    public int getId() {
        return id;
    }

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

/*
 * Holds a user's name, phone and image address as read-only strings, nested inside UserInfo.
 */
package com.selvadex.model;

public class UserData {

    private String userName;
    private String phone;
    private String userImg;

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserImg() {
        return userImg;
    }
}

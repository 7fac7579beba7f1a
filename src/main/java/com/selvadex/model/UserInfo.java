/*
 * Holds an error message and a nested UserData, which may be null.
 */
package com.selvadex.model;

public class UserInfo {

    private String errmsg;
    private UserData userData;

    public String getErrmsg() {
        return errmsg;
    }

    public UserData getUserData() {
        return userData;
    }
}

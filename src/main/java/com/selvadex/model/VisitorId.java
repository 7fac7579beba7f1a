/*
 * Holds a visitor's uid and ugid as ints, which default to 0 when absent, plus uname and rid
 * strings.
 */
package com.selvadex.model;

/**
 * 游客身份
 */
public class VisitorId {

    private int uid;
    private int ugid;
    private String uname;
    private String rid;

    public int getUid() {
        return uid;
    }

    public int getUgid() {
        return ugid;
    }

    public String getUname() {
        return uname;
    }

    public String getRid() {
        return rid;
    }
}

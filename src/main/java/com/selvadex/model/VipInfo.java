/*
 * Holds a VIP reply's error code, rid, ugid, uid and uname, all as strings, unlike VisitorId,
 * where uid and ugid are ints.
 */
package com.selvadex.model;

public class VipInfo {

    private String errcode;
    private String rid;
    private String ugid;
    private String uid;
    private String uname;

    public String getErrcode() {
        return errcode;
    }

    public String getRid() {
        return rid;
    }

    public String getUgid() {
        return ugid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}

/*
 * Holds a server reply with an error code and message, user id, session id and live id.
 */
package com.selvadex.model;

/**
 * 登录和意见反馈的返回
 */
public class LoginResult {

    private int errcode;
    private String errmsg;
    private String userid;
    private String sesid;
    private String liveId;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getUserid() {
        return userid;
    }

    public String getSesid() {
        return sesid;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * Returns only errmsg, which may be null, rather than describing the whole object.
     */
    @Override
    public String toString() {
        return errmsg;
    }
}

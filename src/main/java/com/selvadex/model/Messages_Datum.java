/*
 * Holds one chat message's ids, sender name and icon, time, text, type and target user name and
 * id, all as read-only strings.
 */
package com.selvadex.model;

/**
 * type "1" 为群聊，其他为 @tname
 */
public class Messages_Datum {

    private String id;
    private String uid;
    private String ugid;
    private String uname;
    private String ico;
    private String mtime;
    private String msg;
    /**
     * "1" means a group message; any other value means the message targets tname.
     */
    private String type;
    /**
     * tname and tuid matter only when type is not "1".
     */
    private String tname;
    private String tuid;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUgid() {
        return ugid;
    }

    public String getUname() {
        return uname;
    }

    public String getIco() {
        return ico;
    }

    public String getMtime() {
        return mtime;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public String getTname() {
        return tname;
    }

    public String getTuid() {
        return tuid;
    }
}

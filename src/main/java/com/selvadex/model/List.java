/*
 * Holds one live room's id, description, theme, image, user name and read count, all as strings.
 * Inside this package, java.util.List must be written in full.
 */
package com.selvadex.model;

/**
 * 直播间（与 java.util.List 同名，本包内写全名）
 */
public class List {

    private String id;
    private String desc;
    private String theme;
    private String webImg;
    private String userName;
    private String readNum;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public String getTheme() {
        return theme;
    }

    public String getWebImg() {
        return webImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getReadNum() {
        return readNum;
    }
}

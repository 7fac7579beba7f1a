/*
 * Holds a live-room category's id and theme plus its rooms, where List is this package's room
 * class, not java.util.List.
 */
package com.selvadex.model;

import java.util.ArrayList;

/**
 * 直播间分类，id "1" 或 "2"
 */
public class Type {

    private String id;
    private String theme;
    private java.util.List<List> list = new ArrayList<List>();

    public String getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }

    public java.util.List<List> getList() {
        return list;
    }
}

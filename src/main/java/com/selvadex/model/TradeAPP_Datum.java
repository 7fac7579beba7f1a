/*
 * Holds one trading app's name, logo and Android download link as read-only strings.
 */
package com.selvadex.model;

/**
 * androidlink 为空表示还没有安卓版
 */
public class TradeAPP_Datum {

    private String name;
    private String logo;
    /**
     * Check for null or empty before opening it.
     */
    private String androidlink;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAndroidlink() {
        return androidlink;
    }
}

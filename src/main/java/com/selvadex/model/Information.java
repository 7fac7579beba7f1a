/*
 * Holds one news item with an integer id, theme, summary, time string and image address, exposed
 * only through getters.
 */
package com.selvadex.model;

public class Information {

    private int id;
    private String theme;
    private String summary;
    private String time;
    private String webImg;

    public int getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getWebImg() {
        return webImg;
    }
}

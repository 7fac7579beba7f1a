/*
 * Holds one entry with id, date and day strings, content, a like flag and a count. Only the like
 * flag and count have setters, so they can change after parsing.
 */
package com.selvadex.model;

public class Guandian_List {

    private String id;
    private String dateTime;
    private String dayTime;
    private String content;
    /**
     * Both islike and count are strings, so callers compare or parse them as text.
     */
    private String islike;
    private String count;

    public String getId() {
        return id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDayTime() {
        return dayTime;
    }

    public String getContent() {
        return content;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

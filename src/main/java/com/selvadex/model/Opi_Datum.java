/*
 * Holds one opinion post's author image, picture, author name, time and content as read-only
 * strings.
 */
package com.selvadex.model;

public class Opi_Datum {

    private String expertImg;
    private String picture;
    private String name;
    private String time;
    private String content;

    public String getExpertImg() {
        return expertImg;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Plain data holder for one course entry: four string fields read through getters, with no setters
 * or constructor in this class.
 */
package com.selvadex.Utils;

/**
 * 课程：标题、时长、视频地址、缩略图
 */
public class getCurriculumList_2 {
    String theme;
    String duration;
    String link;
    String webImg;

    public String getTheme() {
        return theme;
    }

    public String getDuration() {
        return duration;
    }

    public String getLink() {
        return link;
    }

    public String getWebImg() {
        return webImg;
    }
}

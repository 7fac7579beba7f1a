/*
 * Holds one event's image, texts, link, end time, status, hot flag and read count, plus hasTime,
 * which is the only field with a setter.
 */
package com.selvadex.model;

/**
 * 活动：endTime 为秒；status 1 进行中，2 已结束，其他未开始；hasTime 为客户端倒计时（毫秒）
 */
public class Huodong_Datum {

    private String webImg;
    private String theme;
    private String summary;
    private String activityUrl;
    private String subtitle;
    /**
     * In seconds, so multiply by 1000 before comparing with millisecond clocks; for example, 90 s
     * becomes 90000 ms.
     */
    private long endTime;
    private int status;
    private String isHot;
    private String readNum;
    /**
     * In milliseconds, unlike endTime; setHasTime is the only way to change it.
     */
    private long hasTime;

    public String getWebImg() {
        return webImg;
    }

    public String getTheme() {
        return theme;
    }

    public String getSummary() {
        return summary;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getReadNum() {
        return readNum;
    }

    public long getHasTime() {
        return hasTime;
    }

    public void setHasTime(long hasTime) {
        this.hasTime = hasTime;
    }
}

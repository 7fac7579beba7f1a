/*
 * Holds a push message's custom content, link and dsr_id as read-only strings.
 */
package com.selvadex.model;

/**
 * 推送的自定义内容：content 为 "资讯"、"活动" 或直播间
 */
public class getPush {

    /**
     * Compared as text to pick the screen to open.
     */
    private String content;
    private String link;
    private String dsr_id;

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getDsr_id() {
        return dsr_id;
    }
}

/*
 * Holds one live room's stream and web addresses, host name, images, room name, follow count and
 * its type and isLiving flags, all as strings with getters only.
 */
package com.selvadex.model;

/**
 * type "1" 为 VIP 直播间；isLiving "1"/"2" 为直播中
 */
public class LivingList_Datum {

    private String liveurl;
    private String name;
    private String expertImg;
    private String images;
    private String weburl;
    /**
     * A string flag compared as text; only "1" marks a VIP room.
     */
    private String type;
    private String picture;
    private String livename;
    private String concern;
    /**
     * Both "1" and "2" mean live, so a check must accept either value.
     */
    private String isLiving;

    public String getLiveurl() {
        return liveurl;
    }

    public String getName() {
        return name;
    }

    public String getExpertImg() {
        return expertImg;
    }

    public String getImages() {
        return images;
    }

    public String getWeburl() {
        return weburl;
    }

    public String getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getLivename() {
        return livename;
    }

    public String getConcern() {
        return concern;
    }

    public String getIsLiving() {
        return isLiving;
    }
}

/*
 * Holds one carousel item's picture, link and theme; the fixed serialVersionUID lets a serialized
 * copy be read back by this class.
 */
package com.selvadex.model;

import java.io.Serializable;

/**
 * 轮播图一项，放进 Bundle 传给 ViewPagerFragment
 */
public class shuffling_1 implements Serializable {
    private static final long serialVersionUID = 1L;
    String picture;
    String link;
    String theme;

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public String getTheme() {
        return theme;
    }
}

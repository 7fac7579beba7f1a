/*
 * Holds one channel's public integer id and its read-only theme.
 */
package com.selvadex.model;

public class Subscribe_to_the_channel {

    public int id;
    private String theme;

    public int getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }
}

/*
 * Immutable item for a K-line title bar, with every field set once through the constructor.
 */
package com.selvadex.model;

/**
 * K 线标题栏一项：state true 为涨（红），false 为跌（绿）
 */
public class Living_k_title {

    private String title;
    private String value;
    private String offset;
    /**
     * true means rising and false means falling; the getter is named isState.
     */
    private boolean state;
    /**
     * A drawable resource id stored here that no getter exposes.
     */
    private int image;

    public Living_k_title(String title, String value, String offset, boolean state, int image) {
        this.title = title;
        this.value = value;
        this.offset = offset;
        this.state = state;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getOffset() {
        return offset;
    }

    public boolean isState() {
        return state;
    }
}

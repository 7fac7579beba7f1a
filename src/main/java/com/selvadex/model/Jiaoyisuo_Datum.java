/*
 * Holds one exchange entry's id and name as read-only strings.
 */
package com.selvadex.model;

/**
 * 交易所
 */
public class Jiaoyisuo_Datum {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

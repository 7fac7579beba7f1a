/*
 * Wraps one Guandian_Data payload; getData returns null if never set.
 */
package com.selvadex.model;

public class Guandian {

    private Guandian_Data data;

    public Guandian_Data getData() {
        return data;
    }
}

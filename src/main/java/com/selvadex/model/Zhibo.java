/*
 * Wraps one Data payload; getData returns null if it was never set.
 */
package com.selvadex.model;

public class Zhibo {

    private Data data;

    public Data getData() {
        return data;
    }
}

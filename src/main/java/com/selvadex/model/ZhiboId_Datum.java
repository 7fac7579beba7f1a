/*
 * Holds one string id read through getId, with no setter.
 */
package com.selvadex.model;

public class ZhiboId_Datum {

    private String id;

    public String getId() {
        return id;
    }
}

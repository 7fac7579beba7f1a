/*
 * Wraps one page of Opi_Datum opinions with totalPage and prepage counters. The list starts empty,
 * and both ints default to 0.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class Opi {

    private int totalPage;
    private int prepage;
    private java.util.List<Opi_Datum> data = new ArrayList<Opi_Datum>();

    public int getTotalPage() {
        return totalPage;
    }

    public int getPrepage() {
        return prepage;
    }

    public java.util.List<Opi_Datum> getData() {
        return data;
    }
}

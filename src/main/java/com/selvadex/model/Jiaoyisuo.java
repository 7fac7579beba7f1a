/*
 * Wraps a list of Jiaoyisuo_Datum items that starts empty rather than null.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class Jiaoyisuo {

    private java.util.List<Jiaoyisuo_Datum> data = new ArrayList<Jiaoyisuo_Datum>();

    public java.util.List<Jiaoyisuo_Datum> getData() {
        return data;
    }
}

/*
 * Wraps a list of LivingList_Datum rooms, initialised empty so getData starts non-null.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class LivingList {

    private java.util.List<LivingList_Datum> data = new ArrayList<LivingList_Datum>();

    public java.util.List<LivingList_Datum> getData() {
        return data;
    }
}

/*
 * Wraps one page of Messages_Datum chat messages and the total page count; the list starts empty.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class Messages {

    private int totalPage;
    private java.util.List<Messages_Datum> data = new ArrayList<Messages_Datum>();

    public int getTotalPage() {
        return totalPage;
    }

    public java.util.List<Messages_Datum> getData() {
        return data;
    }
}

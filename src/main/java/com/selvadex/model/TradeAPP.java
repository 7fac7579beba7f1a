/*
 * Wraps a list of TradeAPP_Datum apps, initialised empty rather than null.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class TradeAPP {

    private java.util.List<TradeAPP_Datum> data = new ArrayList<TradeAPP_Datum>();

    public java.util.List<TradeAPP_Datum> getData() {
        return data;
    }
}

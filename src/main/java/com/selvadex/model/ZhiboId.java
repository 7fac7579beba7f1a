/*
 * Holds an error code, boxed so it can be null, and a list of ZhiboId_Datum ids that starts empty.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class ZhiboId {

    private Integer errcode;
    private java.util.List<ZhiboId_Datum> data = new ArrayList<ZhiboId_Datum>();

    public Integer getErrcode() {
        return errcode;
    }

    public java.util.List<ZhiboId_Datum> getData() {
        return data;
    }
}

/*
 * Holds a Gson-exposed list of Type entries that starts empty. The getter returns the live list,
 * so editing it changes this object, while setType replaces the reference and can set it to null.
 */
package com.selvadex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Data {

    @Expose
    private java.util.List<Type> type = new ArrayList<Type>();

    /**
     * 
     * @return
     *     The type
     */
    public java.util.List<Type> getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(java.util.List<Type> type) {
        this.type = type;
    }

}

/*
 * Holds two Gson-exposed lists, list of HanDan_List and cout of HanDan_Cout, both created empty.
 * The two element types declare the same ten text fields, so moving a row from one to the other
 * means copying field by field.
 */
package com.selvadex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HanDan_Data {

    @Expose
    private java.util.List<HanDan_List> list = new ArrayList<HanDan_List>();
    @Expose
    private java.util.List<HanDan_Cout> cout = new ArrayList<HanDan_Cout>();

    /**
     * 
     * @return
     *     The list
     */
    public java.util.List<HanDan_List> getList() {
        return list;
    }

    /**
     * 
     * @param list
     *     The list
     */
    public void setList(java.util.List<HanDan_List> list) {
        this.list = list;
    }

    /**
     * 
     * @return
     *     The cout
     */
    public java.util.List<HanDan_Cout> getCout() {
        return cout;
    }

    /**
     * 
     * @param cout
     *     The cout
     */
    public void setCout(java.util.List<HanDan_Cout> cout) {
        this.cout = cout;
    }

}

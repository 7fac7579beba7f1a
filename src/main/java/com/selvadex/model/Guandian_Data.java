/*
 * Viewpoint payload filled by Gson: a list of Guandian_List entries and one Guandian_Cont header.
 * list starts empty, but cont has no default, so it stays null when the JSON omits it and callers
 * of getCont must check.
 */
package com.selvadex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Guandian_Data {

    @Expose
    private java.util.List<Guandian_List> list = new ArrayList<Guandian_List>();
    @Expose
    private Guandian_Cont cont;

    /**
     * 
     * @return
     *     The list
     */
    public java.util.List<Guandian_List> getList() {
        return list;
    }

    /**
     * 
     * @param list
     *     The list
     */
    public void setList(java.util.List<Guandian_List> list) {
        this.list = list;
    }

    /**
     * 
     * @return
     *     The cont
     */
    public Guandian_Cont getCont() {
        return cont;
    }

    /**
     * 
     * @param cont
     *     The cont
     */
    public void setCont(Guandian_Cont cont) {
        this.cont = cont;
    }

}

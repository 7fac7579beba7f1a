/*
 * Holds Gson-exposed news data: list is a list of lists of News_List items and date is a list of
 * strings, both starting empty.
 */
package com.selvadex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class News_Data {

    /**
     * Each element of list is itself a list, so one item needs two indexes; for example,
     * getList().get(0).get(1) is the second item of the first group.
     */
    @Expose
    private java.util.List<java.util.List<News_List>> list = new ArrayList<java.util.List<News_List>>();
    /**
     * Nothing here checks that date and list have the same length, so reading both with one index
     * can go out of range.
     */
    @Expose
    private java.util.List<String> date = new ArrayList<String>();

    /**
     * 
     * @return
     *     The list
     */
    public java.util.List<java.util.List<News_List>> getList() {
        return list;
    }

    /**
     * 
     * @param list
     *     The list
     */
    public void setList(java.util.List<java.util.List<News_List>> list) {
        this.list = list;
    }

    /**
     * 
     * @return
     *     The date
     */
    public java.util.List<String> getDate() {
        return date;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(java.util.List<String> date) {
        this.date = date;
    }

}

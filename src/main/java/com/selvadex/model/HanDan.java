package com.selvadex.model;

import com.google.gson.annotations.Expose;

/**
 * Paged response with boxed numeric fields that stay null when absent; prepage is text while
 * nextPage and totalPage are Integer.
 */
public class HanDan {

    @Expose
    private Integer errcode;
    @Expose
    private String prepage;
    @Expose
    private Integer nextPage;
    @Expose
    private Integer totalPage;
    @Expose
    private String errmsg;
    /**
     * Left null when the JSON has no data object; check it before reading list or cout.
     */
    @Expose
    private HanDan_Data data;

    /**
     * 
     * @return
     *     The errcode
     */
    public Integer getErrcode() {
        return errcode;
    }

    /**
     * 
     * @param errcode
     *     The errcode
     */
    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    /**
     * 
     * @return
     *     The prepage
     */
    public String getPrepage() {
        return prepage;
    }

    /**
     * 
     * @param prepage
     *     The prepage
     */
    public void setPrepage(String prepage) {
        this.prepage = prepage;
    }

    /**
     * 
     * @return
     *     The nextPage
     */
    public Integer getNextPage() {
        return nextPage;
    }

    /**
     * 
     * @param nextPage
     *     The nextPage
     */
    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * 
     * @return
     *     The totalPage
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * 
     * @param totalPage
     *     The totalPage
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * 
     * @return
     *     The errmsg
     */
    public String getErrmsg() {
        return errmsg;
    }

    /**
     * 
     * @param errmsg
     *     The errmsg
     */
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * 
     * @return
     *     The data
     */
    public HanDan_Data getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(HanDan_Data data) {
        this.data = data;
    }

}

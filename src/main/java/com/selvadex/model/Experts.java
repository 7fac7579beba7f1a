/*
 * Paged response for a list of experts, filled by Gson from its exposed fields: error code,
 * message, prepage, totalPage and a list of Experts_Datum entries. errcode and totalPage are boxed
 * Integers, so they stay null when the JSON leaves them out, and unboxing them then throws
 * NullPointerException.
 */
package com.selvadex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Experts {

    @Expose
    private Integer errcode;
    @Expose
    private java.util.List<Experts_Datum> data = new ArrayList<Experts_Datum>();
    /**
     * prepage is held as text while totalPage is a number, so comparing the two needs a parse
     * first.
     */
    @Expose
    private String prepage;
	@Expose
	private Integer totalPage;
	@Expose
	private String errmsg;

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

	public String getPrepage() {
		return prepage;
	}

	public void setPrepage(String prepage) {
		this.prepage = prepage;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

    /**
     * 
     * @return
     *     The data
     */
	public java.util.List<Experts_Datum> getData() {
        // Returns the live list, which starts empty; setData can swap in another list or null.
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(java.util.List<Experts_Datum> data) {
        this.data = data;
    }

}

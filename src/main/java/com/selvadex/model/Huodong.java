/*
 * Paged list response for Huodong_Datum entries, filled through Gson's exposed fields: error code
 * and message, prepage as text, a totalPage count, a time value and the data list.
 */
package com.selvadex.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Huodong {

	/**
	 * huodongliebiao
	 */
	@Expose
	private String prepage;
	@Expose
	private Integer totalPage;

	@Expose
	private String errmsg;
    @Expose
    private Integer errcode;
    @Expose
    private java.util.List<Huodong_Datum> data = new ArrayList<Huodong_Datum>();
    /**
     * time is a primitive long, so it reads 0 when the JSON lacks it, while errcode and totalPage
     * stay null.
     */
    @Expose
	private long time;
    
    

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

    public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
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
	    public java.util.List<Huodong_Datum> getData() {
	        // Returns the live list, which starts empty; setData can replace it with another list
	        // or null.
	        return data;
	    }
	   
	    public void setData(java.util.List<Huodong_Datum> data) {
	        this.data = data;
	    }

}

package com.selvadex.model;

/**
 * Response wrapper; data starts non-null so readers need no null check.
 */
public class Channel_relust {

	public int errcode;
	public String errmsg;
	public Channel_relust_2 data=new Channel_relust_2();
	
}

/*
 * Response holder with an int error code, a message, and a Channel_result_2 payload that is
 * created up front.
 */
package com.selvadex.model;

public class Channel_result {

	public int errcode;
	public String errmsg;
	public Channel_result_2 data=new Channel_result_2();
	
}

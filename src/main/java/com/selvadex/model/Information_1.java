/*
 * Response wrapper with an int error code, a message, and an Information_2 payload created up
 * front.
 */
package com.selvadex.model;

public class Information_1 {

	public int errcode;
	public String errmsg;
	public Information_2 data = new Information_2();

}

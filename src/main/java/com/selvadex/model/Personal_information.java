/*
 * Response wrapper with an error code, a message, and a Personal_information_1 payload created up
 * front.
 */
package com.selvadex.model;

/**
 * 个人信息外部主类
 */
public class Personal_information {

	public int errcode;
	public String errmsg;
	public Personal_information_1 data = new Personal_information_1();

}

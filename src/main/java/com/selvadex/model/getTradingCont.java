/*
 * Holds an error code, a message and one getTradingCont_1 payload.
 */
package com.selvadex.model;

public class getTradingCont {
	int errcode;
	public String errmsg;
	public getTradingCont_1 data = new getTradingCont_1();

}

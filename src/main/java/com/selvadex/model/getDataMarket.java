/*
 * Holds a list of getData1 rows plus an error code and message.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class getDataMarket {
	public ArrayList<getData1> data = new ArrayList<getData1>();
	int errcode;
	String errmsg;

}

/*
 * Holds an error code, a message and a list of shuffling_1 items.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class shuffling {
	public ArrayList<shuffling_1> data = new ArrayList<shuffling_1>();
	public int errcode;
	public String errmsg;

}

/*
 * Payload that holds a list of Subscribe_to_the_channel entries, created empty.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class Channel_result_2 {
	public ArrayList<Subscribe_to_the_channel> type=new ArrayList<Subscribe_to_the_channel>();

}

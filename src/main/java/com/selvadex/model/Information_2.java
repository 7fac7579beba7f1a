/*
 * Page payload with next and total page numbers and an Information list that starts empty.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class Information_2 {

	public int nextPage;
	public int totalPage;
	public ArrayList<Information> list = new ArrayList<Information>();

}

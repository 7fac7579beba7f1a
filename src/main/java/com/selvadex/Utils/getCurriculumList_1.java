/*
 * Holds the response's getCurriculumList_2 items in a list that starts empty.
 */
package com.selvadex.Utils;

import java.util.ArrayList;

public class getCurriculumList_1 {
	public ArrayList<getCurriculumList_2> list=new ArrayList<getCurriculumList_2>();
}

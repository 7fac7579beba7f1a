/*
 * Course list response wrapper: an error code, a message and a data object created up front.
 */
package com.selvadex.Utils;

public class getCurriculumList {
	public getCurriculumList_1 data=new getCurriculumList_1();
	public int errcode;
	public String errmsg;
}

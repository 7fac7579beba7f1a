/*
 * Plain data holder for an int gid and three strings, data5, data15 and rise_fall, each read and
 * written through a getter and setter with no validation.
 */
package com.selvadex.model;

public class getData1 {
	int gid;
	String data5;
	String data15;
	String rise_fall;
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public String getData5() {
		return data5;
	}
	public void setData5(String data5) {
		this.data5 = data5;
	}
	public String getData15() {
		return data15;
	}
	public void setData15(String data15) {
		this.data15 = data15;
	}
	public String getRise_fall() {
		return rise_fall;
	}
	public void setRise_fall(String rise_fall) {
		this.rise_fall = rise_fall;
	}
	/**
	 * Prints all four fields, including null strings as "null", which suits logging.
	 */
	@Override
	public String toString() {
		return "getData1 [gid=" + gid + ", data5=" + data5 + ", data15="
				+ data15 + ", rise_fall=" + rise_fall + "]";
	}
	

}

/*
 * ActiveAndroid model stored in table ss with two columns, name1 as text and itd as an int. Its
 * accessors and toString only read and write those two fields.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ss")
public class MyUser extends Model {

	@Column
	public String name1;

	@Column
	public int itd;

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public int getItd() {
		return itd;
	}

	public void setItd(int itd) {
		this.itd = itd;
	}

	@Override
	public String toString() {
		return "MyUser [name1=" + name1 + ", itd=" + itd + "]";
	}

}

/*
 * ActiveAndroid model for table yujing with columns name, zhishu, fixTime and isCheck, reached
 * through getters and setters. It can be serialized and cloned.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name="yujing")
public class ZhiShuTable extends Model implements Serializable,Cloneable{


	
	@Override
	public ZhiShuTable clone() {
		ZhiShuTable copy=null;
		try {
			// Makes a shallow copy of every field, including those inherited from Model; on
			// failure it prints the trace and returns null.
			copy=(ZhiShuTable) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
		
	}
	
	private static final long serialVersionUID = 1L;
	
	public ZhiShuTable(){
		
	}
	
	/**
	 * The column fields are package-private, so code outside com.selvadex.model must use the
	 * accessors.
	 */
	@Column
	String name;
	
	@Column
	String zhishu;
	
	@Column
	String fixTime;
	
	@Column
	boolean isCheck;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZhishu() {
		return zhishu;
	}

	public void setZhishu(String zhishu) {
		this.zhishu = zhishu;
	}

	public String getFixTime() {
		return fixTime;
	}

	public void setFixTime(String fixTime) {
		this.fixTime = fixTime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Sets the isCheck column; together with isCheck() it forms the bean pair for this boolean.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}

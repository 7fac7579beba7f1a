/*
 * ActiveAndroid model mapped to table Like, with three text columns: time, day_time and content.
 * It is Serializable and can be cloned.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name="Like")
public class Experts_information_3 extends Model implements Serializable,Cloneable {

	@Override
	public Experts_information_3 clone() {
		Experts_information_3 copy=null;
		try {
			// Object.clone makes a shallow copy of every field, including those inherited from
			// Model, so the copy shares the same String values.
			copy=(Experts_information_3) super.clone();
		} catch (CloneNotSupportedException e) {
			// If cloning fails, the trace is printed and null is returned, so callers should check
			// the result.
			e.printStackTrace();
		}
		return copy;
		
	}
	private static final long serialVersionUID = 1L;
	
	@Column
	public String time;
	@Column
	public String day_time;
	@Column
	public String content;
	

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDay_time() {
		return day_time;
	}

	public void setDay_time(String day_time) {
		this.day_time = day_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Prints only the three column fields, not any state inherited from Model.
		return "Experts_information_3 [time=" + time + ", day_time="
				+ day_time + ", content=" + content + "]";
	}
	
}

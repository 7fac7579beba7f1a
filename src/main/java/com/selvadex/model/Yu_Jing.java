/*
 * ActiveAndroid model for table ddaa with three text columns: name, age and time_yu_jing. Because
 * age is stored as a string, numeric use needs a parse.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ddaa")
public class Yu_Jing extends Model {
    
	@Column
	public String name;
	@Column
	public String age;
	@Column
	public String time_yu_jing;
	
	
	@Override
	public String toString() {
		return "Yu_Jing [name=" + name + ", age=" + age + ", time_yu_jing="
				+ time_yu_jing + "]";
	}
	
}

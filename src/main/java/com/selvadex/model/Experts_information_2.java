/*
 * Plain public fields for one expert header: a numeric id plus text name, webImg, post,
 * briefIntroduction and typecn, each with a getter and setter, and a toString.
 */
package com.selvadex.model;

public class Experts_information_2 {

	/**
	 * id is a primitive int, so it reads 0 when never set, not null.
	 */
	public int id;
	public String name;
	public String webImg;
	public String post;
	public String briefIntroduction;
	public String typecn;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWebImg() {
		return webImg;
	}
	public void setWebImg(String webImg) {
		this.webImg = webImg;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getBriefIntroduction() {
		return briefIntroduction;
	}
	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}
	public String getTypecn() {
		return typecn;
	}
	public void setTypecn(String typecn) {
		this.typecn = typecn;
	}
	@Override
	public String toString() {
		// Lists every field in declaration order; for example, id 3 and name A give
		// "Experts_information_2 [id=3, name=A, webImg=null, ...]" when the other fields are
		// unset.
		return "Experts_information_2 [id=" + id + ", name=" + name
				+ ", webImg=" + webImg + ", post=" + post
				+ ", briefIntroduction=" + briefIntroduction + ", typecn="
				+ typecn + "]";
	}
	
}

/*
 * Plain public fields for one profile: an int id and text name, webImg, post, briefIntroduction,
 * typecn, seniority, goodField and introduction, each with a getter and setter. It carries the
 * same six fields as Experts_information_2, plus three more.
 */
package com.selvadex.model;

public class Personal_information_2 {

	/**
	 * id is an int, so an unset value reads 0; Guandian_Cont and Experts_Datum keep id as text, so
	 * comparing ids across these types needs a conversion.
	 */
	public int id;
	public String name;
	public String webImg;
	public String post;
	public String briefIntroduction;
	public String typecn;
	public String seniority;
	public String goodField;
	public String introduction;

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

	public String getSeniority() {
		return seniority;
	}

	public void setSeniority(String seniority) {
		this.seniority = seniority;
	}

	public String getGoodField() {
		return goodField;
	}

	public void setGoodField(String goodField) {
		this.goodField = goodField;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	@Override
	public String toString() {
		// Lists all nine fields in declaration order and includes the full introduction text, so
		// the output can be long.
		return "Personal_information_2 [id=" + id + ", name=" + name
				+ ", webImg=" + webImg + ", post=" + post
				+ ", briefIntroduction=" + briefIntroduction + ", typecn="
				+ typecn + ", seniority=" + seniority + ", goodField="
				+ goodField + ", introduction=" + introduction + "]";
	}

}

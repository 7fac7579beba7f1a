package com.selvadex.model;

import com.google.gson.annotations.Expose;

/**
 * One expert entry; every field is a String, including the is_ flags, so callers compare text
 * rather than booleans.
 */
public class Experts_Datum {

	/**
	 * Kept as text exactly as the server sends it; no parsing happens here.
	 */
	@Expose
	private String is_concern;
	@Expose
	private String id;
	@Expose
	private String post;
	@Expose
	private String briefIntroduction;
	@Expose
	private String typecn;
	@Expose
	private String name;
	@Expose
	private String webImg;
	@Expose
	private String is_expert;
	/**
	 * 
	 * @return
	 *     The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 
	 * @param id
	 *     The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 
	 * @return
	 *     The post
	 */
	public String getPost() {
		return post;
	}

	/**
	 * 
	 * @param post
	 *     The post
	 */
	public void setPost(String post) {
		this.post = post;
	}

	/**
	 * 
	 * @return
	 *     The briefIntroduction
	 */
	public String getBriefIntroduction() {
		return briefIntroduction;
	}

	/**
	 * 
	 * @param briefIntroduction
	 *     The briefIntroduction
	 */
	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}

	/**
	 * 
	 * @return
	 *     The typecn
	 */
	public String getTypecn() {
		return typecn;
	}

	/**
	 * 
	 * @param typecn
	 *     The typecn
	 */
	public void setTypecn(String typecn) {
		this.typecn = typecn;
	}

	/**
	 * 
	 * @return
	 *     The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @param name
	 *     The name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * @return
	 *     The webImg
	 */
	public String getWebImg() {
		return webImg;
	}

	/**
	 * Returns the raw string, or null if the field was absent from the JSON.
	 */
	public String getIs_expert() {
		return is_expert;
	}

	public void setIs_expert(String is_expert) {
		this.is_expert = is_expert;
	}

	public String getIs_concern() {
		return is_concern;
	}

	public void setIs_concern(String is_concern) {
		this.is_concern = is_concern;
	}

	/**
	 * 
	 * @param webImg
	 *     The webImg
	 */
	public void setWebImg(String webImg) {
		this.webImg = webImg;
	}

}

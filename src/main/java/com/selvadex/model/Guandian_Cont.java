package com.selvadex.model;

import com.google.gson.annotations.Expose;

/**
 * Expert header used in the viewpoint payload; id is text here, unlike the int id in the other
 * expert models Experts_information_2 and Personal_information_2 (Experts_Datum keeps it as text too).
 */
public class Guandian_Cont {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String webImg;
    @Expose
    private String post;
    @Expose
    private String briefIntroduction;
    @Expose
    private String typecn;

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
     * 
     * @param webImg
     *     The webImg
     */
    public void setWebImg(String webImg) {
        this.webImg = webImg;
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

}

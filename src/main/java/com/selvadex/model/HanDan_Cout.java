package com.selvadex.model;

import com.google.gson.annotations.Expose;

/**
 * Row model with the same fields as HanDan_List, all kept as raw strings.
 */
public class HanDan_Cout {

    /**
     * Every value stays text exactly as received; no numeric or date parsing happens in this
     * class.
     */
    @Expose
    private String sp;
    @Expose
    private String ptime;
    @Expose
    private String pcjtype;
    @Expose
    private String lx;
    @Expose
    private String pcj;
    @Expose
    private String ktime;
    @Expose
    private String kcj;
    @Expose
    private String sn;
    @Expose
    private String cw;
    @Expose
    private String yld;

    /**
     * 
     * @return
     *     The sp
     */
    public String getSp() {
        return sp;
    }

    /**
     * 
     * @param sp
     *     The sp
     */
    public void setSp(String sp) {
        this.sp = sp;
    }

    /**
     * 
     * @return
     *     The ptime
     */
    public String getPtime() {
        return ptime;
    }

    /**
     * 
     * @param ptime
     *     The ptime
     */
    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    /**
     * 
     * @return
     *     The pcjtype
     */
    public String getPcjtype() {
        return pcjtype;
    }

    /**
     * 
     * @param pcjtype
     *     The pcjtype
     */
    public void setPcjtype(String pcjtype) {
        this.pcjtype = pcjtype;
    }

    /**
     * 
     * @return
     *     The lx
     */
    public String getLx() {
        return lx;
    }

    /**
     * 
     * @param lx
     *     The lx
     */
    public void setLx(String lx) {
        this.lx = lx;
    }

    /**
     * 
     * @return
     *     The pcj
     */
    public String getPcj() {
        return pcj;
    }

    /**
     * 
     * @param pcj
     *     The pcj
     */
    public void setPcj(String pcj) {
        this.pcj = pcj;
    }

    /**
     * 
     * @return
     *     The ktime
     */
    public String getKtime() {
        return ktime;
    }

    /**
     * 
     * @param ktime
     *     The ktime
     */
    public void setKtime(String ktime) {
        this.ktime = ktime;
    }

    /**
     * 
     * @return
     *     The kcj
     */
    public String getKcj() {
        return kcj;
    }

    /**
     * 
     * @param kcj
     *     The kcj
     */
    public void setKcj(String kcj) {
        this.kcj = kcj;
    }

    /**
     * 
     * @return
     *     The sn
     */
    public String getSn() {
        return sn;
    }

    /**
     * 
     * @param sn
     *     The sn
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 
     * @return
     *     The cw
     */
    public String getCw() {
        return cw;
    }

    /**
     * 
     * @param cw
     *     The cw
     */
    public void setCw(String cw) {
        this.cw = cw;
    }

    /**
     * 
     * @return
     *     The yld
     */
    public String getYld() {
        return yld;
    }

    /**
     * 
     * @param yld
     *     The yld
     */
    public void setYld(String yld) {
        this.yld = yld;
    }

}

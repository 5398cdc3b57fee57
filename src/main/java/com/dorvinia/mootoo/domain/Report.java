/*
 * Holds one report as string fields plus a list of Cosmeic entries, built either by the
 * five-argument constructor or by the empty constructor followed by setters; toString joins every
 * field into one line.
 */
package com.dorvinia.mootoo.domain;

import java.util.List;

public class Report {
    private String id;          //报告单id
    private String part;        //部位
    private String general;     //总体评分
    private List<Cosmeic> cosmeics;     //化妆品 相关 信息
    private String dateline;	//检测日期

    /**
     * Null fields print as null, and the list prints each element through that element's own
     * toString.
     */
    @Override
    public String toString() {
        return "Report [id=" + id + ", part=" + part + ", general="
                + general + ", cosmeics=" + cosmeics + ", dateline=" + dateline + "]";
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPart() {
        return part;
    }
    public void setPart(String part) {
        this.part = part;
    }
    public String getGeneral() {
        return general;
    }
    public void setGeneral(String general) {
        this.general = general;
    }
    public List<Cosmeic> getCosmeics() {
        return cosmeics;
    }
    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setCosmeics(List<Cosmeic> cosmeics){ this.cosmeics = cosmeics;}
    public String getDateline() {
        return dateline;
    }
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
    public Report() {
        super();
    }
    /**
     * No checks are made; any argument may be null.
     */
    public Report(String id, String part, String general,
                  List<Cosmeic> cosmeics, String dateline) {
        super();
        this.id = id;
        this.part = part;
        this.general = general;
        this.cosmeics = cosmeics;
        this.dateline = dateline;
    }
}

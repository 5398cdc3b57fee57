/*
 * Plain holder for one server reply: a state string, an error message and a list of Report
 * entries, each null until set.
 */
package com.dorvinia.mootoo.domain;

import java.util.List;

public class Content {
    private String state;       //状态 0为成功
    private String error;       //错误信息
    private List<Report> reportList;    //报告单列表

    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getError() {
        return error;
    }
    public void setError(String error) {
        this.error = error;
    }
    /**
     * Returns the stored list itself, or null if setReportList was never called.
     */
    public List<Report> getReportList() {
        return reportList;
    }
    public void setReportList(List<Report> reportList) {
        this.reportList = reportList;
    }
}

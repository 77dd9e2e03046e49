/*
 * Extends BaseBean with a list of TeamActivityInfo entries and an allpageno value.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class TeamActivityListBean extends BaseBean {
    /**
     * This is held as a String, unlike the int allpageno in TeamFinanceBean, so parse it before
     * doing any page arithmetic.
     */
    private String allpageno;
    private List<TeamActivityInfo> data;

    public List<TeamActivityInfo> getData() {
        return this.data;
    }

    public String getAllpageno() {
        return this.allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }

    public void setData(List<TeamActivityInfo> data) {
        this.data = data;
    }
}

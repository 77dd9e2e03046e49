/*
 * Extends BaseBean with a list of TeamFinanceInfo entries, an int allpageno and two float totals.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class TeamFinanceBean extends BaseBean {
    /**
     * Primitive fields default to zero, so an unset allpageno reads as 0 and unset totals read as
     * 0.0f, the same as real zero values.
     */
    private int allpageno;
    private List<TeamFinanceInfo> data;
    /**
     * Income and expense are stored separately; no balance is computed here.
     */
    private float teamIncomes;
    private float teamexpend;

    public int getAllpageno() {
        return this.allpageno;
    }

    public void setAllpageno(int allpageno) {
        this.allpageno = allpageno;
    }

    public float getTeamexpend() {
        return this.teamexpend;
    }

    public void setTeamexpend(float teamexpend) {
        this.teamexpend = teamexpend;
    }

    public float getTeamIncomes() {
        return this.teamIncomes;
    }

    public void setTeamIncomes(float teamIncomes) {
        this.teamIncomes = teamIncomes;
    }

    public List<TeamFinanceInfo> getData() {
        return this.data;
    }

    public void setData(List<TeamFinanceInfo> data) {
        this.data = data;
    }
}

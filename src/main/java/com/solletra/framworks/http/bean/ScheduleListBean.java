/*
 * Extends BaseBean with a list of MatchPlan entries, and getData returns the same list object that
 * setData stored.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class ScheduleListBean extends BaseBean {

    private List<MatchPlan> data;

    public List<MatchPlan> getData() {
        return data;
    }

    public void setData(List<MatchPlan> data) {
        this.data = data;
    }
}

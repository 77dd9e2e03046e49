/*
 * Extends BaseBean with a list of MatchPlan entries, stored and returned as the same list
 * reference.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class MyMatchPlansBean extends BaseBean {
    private List<MatchPlan> data;


    public List<MatchPlan> getData() {
        return data;
    }

    public void setData(List<MatchPlan> data) {
        this.data = data;
    }
}

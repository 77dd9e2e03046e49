/*
 * Extends BaseBean with a list of TeamFeeInfo entries, and getData returns the same list object
 * that setData stored.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class TeamFinanceListBean extends BaseBean {

    private List<TeamFeeInfo> data;

    public List<TeamFeeInfo> getData() {
        return data;
    }

    public void setData(List<TeamFeeInfo> data) {
        this.data = data;
    }
}

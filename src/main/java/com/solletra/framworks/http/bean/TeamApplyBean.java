/*
 * Extends BaseBean with a list of TeamApplyInfo entries, and getData returns the same list object
 * that setData stored.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class TeamApplyBean extends BaseBean {

    private List<TeamApplyInfo> data;

    public List<TeamApplyInfo> getData() {
        return data;
    }

    public void setData(List<TeamApplyInfo> data) {
        this.data = data;
    }
}

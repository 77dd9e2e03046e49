/*
 * Extends BaseBean with a list of SignUpTeamInfo entries, and getData returns the same list object
 * that setData stored.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class SignUpTeamsBean extends BaseBean {

    private List<SignUpTeamInfo> data;

    public List<SignUpTeamInfo> getData() {
        return data;
    }

    public void setData(List<SignUpTeamInfo> data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with a list of RefereeMatch entries. getData returns the stored list itself, or
 * null before setData is called.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class RefereeMatchesBean extends BaseBean {

    private List<RefereeMatch> data;

    public List<RefereeMatch> getData() {
        return data;
    }

    public void setData(List<RefereeMatch> data) {
        this.data = data;
    }
}

/*
 * Paged response wrapper extending BaseBean. data lists LeaderMatchesInfo entries, and allpageno
 * is kept as a String, so callers must parse it before any numeric use.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class LeaderMatchesBean extends BaseBean {
    private String allpageno;
    private List<LeaderMatchesInfo> data;

    public List<LeaderMatchesInfo> getData() {
        return data;
    }

    public void setData(List<LeaderMatchesInfo> data) {
        this.data = data;
    }

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }
}

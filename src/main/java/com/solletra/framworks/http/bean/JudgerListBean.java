/*
 * Paged response wrapper extending BaseBean. data lists JudgeInfo entries, and allpageno is kept
 * as a String, so callers must parse it before any numeric use.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class JudgerListBean extends BaseBean {

    private List<JudgeInfo> data;
    private String allpageno;

    public List<JudgeInfo> getData() {
        return data;
    }

    public void setData(List<JudgeInfo> data) {
        this.data = data;
    }

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }
}

/*
 * Pairs one page of MatchNews items with the total page count as text, extending BaseBean.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: MatchNewsBean
 * @Package com.solletra.framworks.http.bean
 */
public class MatchNewsBean extends BaseBean {
    //总页数
    private String allpageno;
    /**
     * Null until setData is called; allpageno is likewise null until set.
     */
    private List<MatchNews> data;

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }

    public List<MatchNews> getData() {
        return data;
    }

    public void setData(List<MatchNews> data) {
        this.data = data;
    }
}

/*
 * One page of the match list, with MatchInfo entries in data and the int allpageno for paging; an
 * allpageno that was never set reads as 0.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 比赛列表（分页）
 */
public class MatchListBean extends BaseBean {
    private int allpageno;
    private List<MatchInfo> data;

    public int getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(int allpageno) {
        this.allpageno = allpageno;
    }

    public List<MatchInfo> getData() {
        return data;
    }

    public void setData(List<MatchInfo> data) {
        this.data = data;
    }
}

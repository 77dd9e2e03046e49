/*
 * Pairs one page of LeagueForMatchLeagueShow items with the total page count, extending BaseBean.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: LeaguesDetailListBean
 * @Package com.solletra.framworks.http.bean
 * @Description: 更多联赛列表
 */
public class LeaguesDetailListBean extends BaseBean{
    //总的页数
    private String allpageno;

    private List<LeagueForMatchLeagueShow> data;

    /**
     * The page total is text, so a caller must parse it before comparing it with a page index.
     */
    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }

    public List<LeagueForMatchLeagueShow> getData() {
        return data;
    }

    public void setData(List<LeagueForMatchLeagueShow> data) {
        this.data = data;
    }
}

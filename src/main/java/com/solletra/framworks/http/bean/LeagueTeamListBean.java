/*
 * Wraps a list of LeagueTeamInfo entries, one per team entered in a league, in a BaseBean
 * subclass.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: LeagueTeamListBean
 * @Package com.solletra.framworks.http.bean
 */
public class LeagueTeamListBean extends BaseBean {
    private List<LeagueTeamInfo> data;

    public List<LeagueTeamInfo> getData() {
        return data;
    }

    public void setData(List<LeagueTeamInfo> data) {
        this.data = data;
    }
}

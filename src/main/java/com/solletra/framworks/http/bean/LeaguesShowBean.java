/*
 * Wraps a list of LeagueBean records, so each item offers getStatus and the converting
 * getLeagueDate.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: LeaguesShowBean
 * @Package com.solletra.framworks.http.bean
 */
public class LeaguesShowBean extends BaseBean {
    private List<LeagueBean> data;

    public List<LeagueBean> getData() {
        return data;
    }

    public void setData(List<LeagueBean> data) {
        this.data = data;
    }
}

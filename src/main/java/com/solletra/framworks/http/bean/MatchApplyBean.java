/*
 * Carries the players applied for a match as a list of PlayerInMatch entries inside a BaseBean
 * subclass.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: MatchApplyBean
 * @Package com.solletra.framworks.http.bean
 */
public class MatchApplyBean extends BaseBean {
    private List<PlayerInMatch> data;

    public List<PlayerInMatch> getData() {
        return data;
    }

    public void setData(List<PlayerInMatch> data) {
        this.data = data;
    }
}

/*
 * Response wrapper that adds a single TeamData payload to whatever BaseBean holds.
 */
package com.solletra.framworks.http.bean;

/**
 * 球队简介
 */
public class TeamIntroduction extends BaseBean {
    private TeamData data;

    public TeamData getData() {
        return data;
    }

    public void setData(TeamData data) {
        this.data = data;
    }
}

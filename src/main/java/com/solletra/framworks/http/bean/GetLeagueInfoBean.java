/*
 * Response wrapper extending BaseBean whose data payload is one LeagueBean.
 */
package com.solletra.framworks.http.bean;

public class GetLeagueInfoBean extends BaseBean {
    private LeagueBean data;

    public LeagueBean getData() {
        return data;
    }

    public void setData(LeagueBean data) {
        this.data = data;
    }
}

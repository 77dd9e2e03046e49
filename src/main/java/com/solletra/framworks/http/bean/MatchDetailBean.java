/*
 * Wraps a single MatchDetailInfo object, rather than a list, inside a BaseBean subclass.
 */
package com.solletra.framworks.http.bean;

/**
 * @Title: MatchDetailBean
 * @Package com.solletra.framworks.http.bean
 * @Description: 比赛详情相关bean
 */
public class MatchDetailBean extends BaseBean {
    private MatchDetailInfo data;

    public MatchDetailInfo getData() {
        return data;
    }

    public void setData(MatchDetailInfo data) {
        this.data = data;
    }
}

/*
 * Status plus the events of one match, each a MatchEvent.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 比赛事件列表
 */
public class MatchEventBean extends BaseBean {
    private List<MatchEvent> data;

    public List<MatchEvent> getData() {
        return data;
    }

    public void setData(List<MatchEvent> data) {
        this.data = data;
    }
}

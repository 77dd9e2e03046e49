/*
 * Response wrapper extending BaseBean whose data payload is a list of HistoryTeamInfo records.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class HistoryTeamBean extends BaseBean {

    private List<HistoryTeamInfo> data;

    public List<HistoryTeamInfo> getData() {
        return data;
    }

    public void setData(List<HistoryTeamInfo> data) {
        this.data = data;
    }
}

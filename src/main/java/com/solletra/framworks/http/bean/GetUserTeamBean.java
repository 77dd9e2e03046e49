/*
 * Response wrapper extending BaseBean whose data payload is a list of MyTeam entries.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class GetUserTeamBean extends BaseBean {
    private List<MyTeam> data;

    public List<MyTeam> getData() {
        return data;
    }

    public void setData(List<MyTeam> data) {
        this.data = data;
    }
}

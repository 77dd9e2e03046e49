/*
 * Extends BaseBean with one TeamInfo payload, which is null until setData is called.
 */
package com.solletra.framworks.http.bean;

public class TeamInfoBean extends BaseBean {


    private TeamInfo data;

    public TeamInfo getData() {
        return data;
    }

    public void setData(TeamInfo data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with one FollowResultInfo payload, which stays null until setData is called.
 */
package com.solletra.framworks.http.bean;

public class TeamFollowResultBean extends BaseBean {


    private FollowResultInfo data;

    public FollowResultInfo getData() {
        return data;
    }

    public void setData(FollowResultInfo data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with a MyTeams object that splits teams into two lists.
 */
package com.solletra.framworks.http.bean;

public class MyTeamListBean extends BaseBean {
    private MyTeams data;

    public MyTeams getData() {
        return data;
    }

    public void setData(MyTeams data) {
        this.data = data;
    }
}

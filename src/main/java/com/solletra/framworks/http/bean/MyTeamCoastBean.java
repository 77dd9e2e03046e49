/*
 * Extends BaseBean with one MyTeamCoastInfo object held in data.
 */
package com.solletra.framworks.http.bean;

public class MyTeamCoastBean extends BaseBean {
    private MyTeamCoastInfo data;

    public MyTeamCoastInfo getData() {
        return data;
    }

    public void setData(MyTeamCoastInfo data) {
        this.data = data;
    }
}

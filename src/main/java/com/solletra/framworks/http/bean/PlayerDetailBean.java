/*
 * Extends BaseBean with one PlayerDeatil object held in data.
 */
package com.solletra.framworks.http.bean;

public class PlayerDetailBean extends BaseBean {

    private PlayerDeatil data;

    public PlayerDeatil getData() {
        return data;
    }

    public void setData(PlayerDeatil data) {
        this.data = data;
    }
}

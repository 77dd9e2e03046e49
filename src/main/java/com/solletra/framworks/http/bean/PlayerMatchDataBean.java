/*
 * Extends BaseBean with one PlayerMatchDataInfo payload, which stays null until setData is called.
 */
package com.solletra.framworks.http.bean;

public class PlayerMatchDataBean extends BaseBean {

    private PlayerMatchDataInfo data;

    public PlayerMatchDataInfo getData() {
        return data;
    }

    public void setData(PlayerMatchDataInfo data) {
        this.data = data;
    }
}

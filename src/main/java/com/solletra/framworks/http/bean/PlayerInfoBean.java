/*
 * Extends BaseBean with one PlayerInfoData object held in data.
 */
package com.solletra.framworks.http.bean;

public class PlayerInfoBean extends BaseBean {

    private PlayerInfoData data;

    public PlayerInfoData getData() {
        return data;
    }

    public void setData(PlayerInfoData data) {
        this.data = data;
    }
}

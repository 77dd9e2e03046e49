/*
 * Extends BaseBean with one PlayerRoleInfo payload, which is null until setData is called.
 */
package com.solletra.framworks.http.bean;

public class PlayerRoleBean extends BaseBean {


    private PlayerRoleInfo data;

    public PlayerRoleInfo getData() {
        return data;
    }

    public void setData(PlayerRoleInfo data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with a single NewPlayerInfo held in data.
 */
package com.solletra.framworks.http.bean;

public class NewPlayerInfoBean extends BaseBean {
    private NewPlayerInfo data;

    public NewPlayerInfo getData() {
        return data;
    }

    public void setData(NewPlayerInfo data) {
        this.data = data;
    }
}

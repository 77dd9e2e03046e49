/*
 * Extends BaseBean with one SeeeionDetails payload, which is null until setData is called.
 */
package com.solletra.framworks.http.bean;

public class SeeeionDetailBean extends BaseBean {

    private SeeeionDetails data;

    public SeeeionDetails getData() {
        return data;
    }

    public void setData(SeeeionDetails data) {
        this.data = data;
    }
}

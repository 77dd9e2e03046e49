/*
 * Extends BaseBean with one AttendanceStatus payload, which is null until setData is called.
 */
package com.solletra.framworks.http.bean;

public class StatusBean extends BaseBean {


    private AttendanceStatus data;

    public AttendanceStatus getData() {
        return data;
    }

    public void setData(AttendanceStatus data) {
        this.data = data;
    }
}

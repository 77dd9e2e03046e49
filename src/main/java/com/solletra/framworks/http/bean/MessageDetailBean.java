/*
 * Extends BaseBean with a single MyMessage held in data, read and written through its getter and
 * setter.
 */
package com.solletra.framworks.http.bean;

public class MessageDetailBean extends BaseBean {
    private MyMessage data;

    public MyMessage getData() {
        return data;
    }

    public void setData(MyMessage data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with a list of MyActivity entries. The data field has package access, so
 * classes in this package can reach it without the getter.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class MyActivityBean extends BaseBean {
    List<MyActivity> data;

    public List<MyActivity> getData() {
        return data;
    }

    public void setData(List<MyActivity> data) {
        this.data = data;
    }
}

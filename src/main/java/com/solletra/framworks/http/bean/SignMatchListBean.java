/*
 * Extends BaseBean with a list of SignMatchInfo entries. getData returns that same list, or null
 * before setData is called.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class SignMatchListBean extends BaseBean {
    private List<SignMatchInfo> data;

    public List<SignMatchInfo> getData() {
        return this.data;
    }

    public void setData(List<SignMatchInfo> data) {
        this.data = data;
    }
}

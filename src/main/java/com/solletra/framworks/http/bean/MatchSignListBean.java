/*
 * Wraps a list of MatchSignInfo sign-ups, one entry per player application, inside a BaseBean
 * subclass.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: MatchSignListBean
 * @Package com.solletra.framworks.http.bean
 */
public class MatchSignListBean extends BaseBean {
    private List<MatchSignInfo> data;

    public List<MatchSignInfo> getData() {
        return data;
    }

    public void setData(List<MatchSignInfo> data) {
        this.data = data;
    }
}

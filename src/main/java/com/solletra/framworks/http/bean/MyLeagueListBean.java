/*
 * Extends BaseBean with a list of MyLeagueInfo entries, stored and returned by reference without
 * copying.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class MyLeagueListBean extends BaseBean {

    private List<MyLeagueInfo> data;


    public List<MyLeagueInfo> getData() {
        return data;
    }

    public void setData(List<MyLeagueInfo> data) {
        this.data = data;
    }
}

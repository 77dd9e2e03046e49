/*
 * Extends BaseBean with a list of PlayerInfo entries and an allpageno value.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class PlayerListBean extends BaseBean {

    /**
     * This field has no private modifier, so classes in this package can read or replace it
     * without going through the accessors.
     */
    List<PlayerInfo> data;
    private String allpageno;

    public List<PlayerInfo> getData() {
        return data;
    }

    public void setData(List<PlayerInfo> data) {
        this.data = data;
    }

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }
}

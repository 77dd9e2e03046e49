/*
 * Extends BaseBean with a list of NewPlayerInfo entries and an int page count. The count reads 0
 * until set, so a zero count can mean unset as well as empty.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class NewPlayerListBean extends BaseBean {
    private int allpageno;

    public int getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(int allpageno) {
        this.allpageno = allpageno;
    }

    public List<NewPlayerInfo> getData() {
        return data;
    }

    public void setData(List<NewPlayerInfo> data) {
        this.data = data;
    }

    private List<NewPlayerInfo> data;

}

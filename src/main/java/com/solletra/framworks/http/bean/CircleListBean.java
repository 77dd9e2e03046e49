/*
 * Paged response wrapper extending BaseBean. data holds the CircleListInfo entries of one page,
 * and an int allpageno travels alongside.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 球队圈子
 */
public class CircleListBean extends BaseBean {
    private int allpageno;
    private List<CircleListInfo> data;

    public int getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(int allpageno) {
        this.allpageno = allpageno;
    }

    public List<CircleListInfo> getData() {
        return data;
    }

    public void setData(List<CircleListInfo> data) {
        this.data = data;
    }
}

/*
 * Wraps a list of Area entries, either provinces or one province's cities, together with
 * BaseBean's status fields.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 省份列表或某省的城市列表
 */
public class AreaBean extends BaseBean {
    private List<Area> data;

    public List<Area> getData() {
        return data;
    }

    public void setData(List<Area> data) {
        this.data = data;
    }
}

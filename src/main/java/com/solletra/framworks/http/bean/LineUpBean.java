/*
 * Carries a line-up as a list of PlayerLineUp entries inside a BaseBean subclass.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: LineUpBean
 * @Package com.solletra.framworks.http.bean
 * @Description: 阵容实体
 */
public class LineUpBean extends BaseBean {

    private List<PlayerLineUp> data;

    public List<PlayerLineUp> getData() {
        return data;
    }

    public void setData(List<PlayerLineUp> data) {
        this.data = data;
    }
}

/*
 * Extends BaseBean with one MyScheduleBeanData object that groups the schedule lists.
 */
package com.solletra.framworks.http.bean;

/**
 * 我的赛程
 */
public class MyScheduleBean extends BaseBean {

    private MyScheduleBeanData data;

    public MyScheduleBeanData getData() {
        return data;
    }

    public void setData(MyScheduleBeanData data) {
        this.data = data;
    }
}

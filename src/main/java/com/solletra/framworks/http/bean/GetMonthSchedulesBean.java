/*
 * Array of day-of-month numbers, e.g. [3, 17] marks the 3rd and the 17th; null if absent.
 */
package com.solletra.framworks.http.bean;

/**
 * 某月有赛程的日期（几号）
 */
public class GetMonthSchedulesBean extends BaseBean {
    private int[] data;

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }
}

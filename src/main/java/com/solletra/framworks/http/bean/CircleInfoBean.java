/*
 * Response wrapper extending BaseBean whose data payload is one CircleListInfo.
 */
package com.solletra.framworks.http.bean;

public class CircleInfoBean extends BaseBean {
    private CircleListInfo data;

    public CircleListInfo getData() {
        return data;
    }

    public void setData(CircleListInfo data) {
        this.data = data;
    }
}

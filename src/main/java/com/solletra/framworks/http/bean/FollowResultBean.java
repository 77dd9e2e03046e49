/*
 * Status plus a string payload that callers parse themselves, e.g. Boolean.parseBoolean or
 * Integer.parseInt depending on the call.
 */
package com.solletra.framworks.http.bean;

/**
 * data 为字符串：关注状态时是 "true"/"false"，新申请人数时是数字
 */
public class FollowResultBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

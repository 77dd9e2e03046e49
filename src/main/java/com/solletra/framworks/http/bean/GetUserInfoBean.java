/*
 * Response wrapper extending BaseBean. It pairs a top-level uid string with the GetUserDataBean
 * profile in data, and both stay null until set.
 */
package com.solletra.framworks.http.bean;

public class GetUserInfoBean extends BaseBean {
    private String uid;
    private GetUserDataBean data;

    public String getUid() {
        return uid;
    }

    public GetUserDataBean getData() {
        return data;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setData(GetUserDataBean data) {
        this.data = data;
    }
}

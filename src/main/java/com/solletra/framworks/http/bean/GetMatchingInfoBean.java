/*
 * Response wrapper extending BaseBean whose data payload is one MatchingInfo object.
 */
package com.solletra.framworks.http.bean;

/** 获取赛程点击选择请求返回
 */
public class GetMatchingInfoBean extends BaseBean {

    private MatchingInfo data;

    public MatchingInfo getData() {
        return data;
    }

    public void setData(MatchingInfo data) {
        this.data = data;
    }
}

/*
 * Response wrapper extending BaseBean whose data payload is one HomeMatches object.
 */
package com.solletra.framworks.http.bean;

/**主页赛程日程赛果特定赛制信息
 */
public class HomeDatasBean extends BaseBean {

    private HomeMatches data;

    public HomeMatches getData() {
        return data;
    }

    public void setData(HomeMatches data) {
        this.data = data;
    }
}

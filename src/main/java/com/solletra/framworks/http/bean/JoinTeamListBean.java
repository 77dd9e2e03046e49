/*
 * Paged response wrapper extending BaseBean. data lists JoinTeamInfo entries, and allpageno is a
 * String here, unlike the int in InvitationGameListBean, so parse it before any numeric use.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class JoinTeamListBean extends BaseBean {

    private List<JoinTeamInfo> data;
    private String allpageno;

    public List<JoinTeamInfo> getData() {
        return data;
    }

    public void setData(List<JoinTeamInfo> data) {
        this.data = data;
    }

    public String getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(String allpageno) {
        this.allpageno = allpageno;
    }
}

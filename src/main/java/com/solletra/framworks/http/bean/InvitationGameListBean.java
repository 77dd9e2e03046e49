/*
 * Paged response wrapper extending BaseBean. data holds InvitationGameInfo entries, and allpageno
 * is an int here, while JoinTeamListBean and similar beans keep it as a String.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class InvitationGameListBean extends BaseBean {
    private int allpageno;
    private List<InvitationGameInfo> data;

    public int getAllpageno() {
        return allpageno;
    }

    public void setAllpageno(int allpageno) {
        this.allpageno = allpageno;
    }

    public List<InvitationGameInfo> getData() {
        return data;
    }

    public void setData(List<InvitationGameInfo> data) {
        this.data = data;
    }
}

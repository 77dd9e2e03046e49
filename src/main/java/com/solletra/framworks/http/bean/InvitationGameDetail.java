/*
 * Detail of a game invitation. It inherits the summary fields of InvitationGameInfo and adds
 * description text, contact, joined players and the originator's earlier invitations, which reuse
 * the summary type.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 约赛详情：约赛信息加上说明、联系方式、已报名球员和发起者的历史约赛
 */
public class InvitationGameDetail extends InvitationGameInfo {
    private String info;
    private String contact;
    private List<JoinerInfo> joiner;
    /**
     * Entries are plain InvitationGameInfo objects, so they carry no joiner list, contact or
     * history of their own.
     */
    private List<InvitationGameInfo> history;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public List<JoinerInfo> getJoiner() {
        return joiner;
    }

    public void setJoiner(List<JoinerInfo> joiner) {
        this.joiner = joiner;
    }

    public List<InvitationGameInfo> getHistory() {
        return history;
    }

    public void setHistory(List<InvitationGameInfo> history) {
        this.history = history;
    }
}

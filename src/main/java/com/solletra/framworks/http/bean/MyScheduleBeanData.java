/*
 * Groups two lists, date_match of InvitationGameInfo entries and match of MatchPlan entries, each
 * with its own getter and setter. Either list may be null, and nothing links one list to the
 * other.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class MyScheduleBeanData {
    private List<InvitationGameInfo> date_match;
    private List<MatchPlan> match;

    public List<InvitationGameInfo> getDate_match() {
        return date_match;
    }

    public void setDate_match(List<InvitationGameInfo> date_match) {
        this.date_match = date_match;
    }

    public List<MatchPlan> getMatch() {
        return match;
    }

    public void setMatch(List<MatchPlan> match) {
        this.match = match;
    }
}

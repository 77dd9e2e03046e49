/*
 * Keeps two MyTeam lists, own_team and deputy_team, each with a getter and setter. Either list may
 * be null, and nothing stops one team from appearing in both.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class  MyTeams{
    private List<MyTeam> own_team;

    public List<MyTeam> getOwn_team() {
        return own_team;
    }

    public void setOwn_team(List<MyTeam> own_team) {
        this.own_team = own_team;
    }

    public List<MyTeam> getDeputy_team() {
        return deputy_team;
    }

    public void setDeputy_team(List<MyTeam> deputy_team) {
        this.deputy_team = deputy_team;
    }

    private List<MyTeam> deputy_team;
}

/*
 * Groups a LeagueBean with a list of HomeMatch entries under teams. The two are set separately, so
 * a league can be present while the list is still null.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class HomeMatches {
    private LeagueBean league;
    private List<HomeMatch> teams;

    public List<HomeMatch> getTeams() {
        return teams;
    }

    public void setTeams(List<HomeMatch> teams) {
        this.teams = teams;
    }

    public LeagueBean getLeague() {
        return league;
    }

    public void setLeague(LeagueBean league) {
        this.league = league;
    }
}

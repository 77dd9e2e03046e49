/*
 * Groups search results into three independent lists of leagues, teams and players. It does not
 * extend BaseBean and is carried inside SearchBean.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class SearchResultBean {

    /**
     * Each list is null until its setter runs, so a caller must check each one separately rather
     * than assume an empty list.
     */
    private List<LeagueForMatchLeagueShow> leagues;

    private List<TeamSimpleInfo> teams;

    private List<PlayerInfo> players;

    public List<LeagueForMatchLeagueShow> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<LeagueForMatchLeagueShow> leagues) {
        this.leagues = leagues;
    }

    public List<TeamSimpleInfo> getTeams() {
        return teams;
    }

    public void setTeams(List<TeamSimpleInfo> teams) {
        this.teams = teams;
    }

    public List<PlayerInfo> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerInfo> players) {
        this.players = players;
    }
}

/*
 * Home-page team entry that extends MatchTeamInfo with the team's next schedule in team_match,
 * which is null when not sent.
 */
package com.solletra.framworks.http.bean;

/**
 * 首页：我的球队（teamId, teamName, teamIcon, teamOwner 见 MatchTeamInfo）及其最近一场赛程
 */
public class HomeMatch extends MatchTeamInfo {
    private MatchPlan team_match;

    public MatchPlan getTeam_match() {
        return team_match;
    }

    public void setTeam_match(MatchPlan team_match) {
        this.team_match = team_match;
    }
}

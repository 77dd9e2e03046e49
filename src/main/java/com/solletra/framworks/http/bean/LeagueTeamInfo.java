/*
 * Describes one team's entry in a league: the team, the league, the application that links them
 * with its status and message, and the team's fan, player and battle figures. Every field is a
 * String with a plain getter and setter. Instances are the items of LeagueTeamListBean.
 */
package com.solletra.framworks.http.bean;

/**
 * @Title: LeagueTeamInfo
 * @Package com.solletra.framworks.http.bean
 */
public class LeagueTeamInfo {
    //球队icon
    private String teamIcon;
    //联赛报名id
    private String leagueApplyId;
    //球队id
    private String teamId;
    //球队名称
    private String teamName;
    //联赛id
    private String leagueId;
    //联赛名
    private String leagueName;
    //状态信息
    private String message;
    //报名状态
    private String status;
    //球队粉丝数量
    private String fansCount;
    //球员数量
    private String playerCount;
    //战力值
    private String battleValue;

    public String getTeamIcon() {
        return teamIcon;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    /**
     * Identifier of the application record that ties teamId to leagueId.
     */
    public String getLeagueApplyId() {
        return leagueApplyId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the raw status text as received; nothing here maps it to a fixed set of values the
     * way LeagueBean.getStatus does.
     */
    public String getStatus() {
        return status;
    }

    public void setLeagueApplyId(String leagueApplyId) {
        this.leagueApplyId = leagueApplyId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The counts and battle value are Strings, so summing or ordering them needs a numeric parse
     * first; a plain String comparison would put "10" before "9".
     */
    public String getFansCount() {
        return fansCount;
    }

    public String getPlayerCount() {
        return playerCount;
    }

    public String getBattleValue() {
        return battleValue;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setPlayerCount(String playerCount) {
        this.playerCount = playerCount;
    }

    public void setBattleValue(String battleValue) {
        this.battleValue = battleValue;
    }
}

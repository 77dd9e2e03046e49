/*
 * Records one player's sign-up for a match: the application id, the player, match and team ids,
 * the player's name, and two text states, one for the sign-up and one for the appearance. All
 * fields are Strings with plain getters and setters. Instances are the items of MatchSignListBean.
 */
package com.solletra.framworks.http.bean;

/**
 * @Title: MatchSignInfo
 * @Package com.solletra.framworks.http.bean
 */
public class MatchSignInfo {
    //报名ID
    private String matchApplyId;
    //球员ID
    private String playerId;
    //赛事ID
    private String matchId;
    //球队ID
    private String teamId;
    //球员姓名
    private String playerName;
    //报名状态
    private String status;
    //出场状态
    private String appear;

    public String getStatus() {
        return status;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getMatchApplyId() {
        return matchApplyId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMatchApplyId(String matchApplyId) {
        this.matchApplyId = matchApplyId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * appear and status are separate text fields; nothing here ties one value to the other or
     * checks either of them.
     */
    public String getAppear() {
        return appear;
    }

    public void setAppear(String appear) {
        this.appear = appear;
    }
}

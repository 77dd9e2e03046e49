/*
 * Holds one player's entry for a match as eleven String fields, each with a getter and setter that
 * store and return the value unchanged. matchApplyId, matchId, teamId and playerId link the entry
 * to other records. The player's name, number, icon, site and point values are carried alongside.
 * No field is validated or parsed, so status, appear and playerPoint hold whatever text was set.
 */
package com.solletra.framworks.http.bean;

public class SignMatchInfo {
    private String appear;
    private String matchApplyId;
    private String matchId;
    private String playerIcon;
    /**
     * playerId, playerIcon, playerNo and playerSite share names with fields of PlayerInfoData but
     * are stored separately here, and nothing copies values between the two classes.
     */
    private String playerId;
    private String playerName;
    private String playerNo;
    private String playerPoint;
    private String playerSite;
    /**
     * Unset fields read back as null, so code that compares status or appear against a value must
     * allow for null first.
     */
    private String status;
    private String teamId;

    public String getStatus() {
        return this.status;
    }

    public String getMatchApplyId() {
        return this.matchApplyId;
    }

    public String getPlayerId() {
        return this.playerId;
    }

    public String getMatchId() {
        return this.matchId;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setMatchApplyId(String matchApplyId) {
        this.matchApplyId = matchApplyId;
    }

    public String getAppear() {
        return this.appear;
    }

    public void setAppear(String appear) {
        this.appear = appear;
    }

    public String getPlayerNo() {
        return this.playerNo;
    }

    public String getPlayerIcon() {
        return this.playerIcon;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public String getPlayerPoint() {
        return this.playerPoint;
    }

    public String getPlayerSite() {
        return this.playerSite;
    }

    public void setPlayerPoint(String playerPoint) {
        this.playerPoint = playerPoint;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }
}

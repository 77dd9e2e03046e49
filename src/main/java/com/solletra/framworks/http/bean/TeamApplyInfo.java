/*
 * Holds one application to a team as seven String fields, each with a getter and setter that store
 * and return the value unchanged. Nothing is validated, and unset fields read as null.
 */
package com.solletra.framworks.http.bean;

public class TeamApplyInfo {

    /**
     * message is stored exactly as set and is null when none was given.
     */
    private String message;
    /**
     * Kept as free text with no format check here, so a caller that displays or dials it must cope
     * with any value, including null.
     */
    private String phoneNo;
    private String playerIcon;
    private String playerId;
    private String playerName;
    private String playerSite;
    private String teamApplyId;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getTeamApplyId() {
        return teamApplyId;
    }

    public void setTeamApplyId(String teamApplyId) {
        this.teamApplyId = teamApplyId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public String getPlayerSite() {
        return playerSite;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

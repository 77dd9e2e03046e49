/*
 * Holds one team-join application: the applicant's id, name, icon, age, points, status, site and
 * fan count, the target team's name and id, a message, the application id and a status. Every
 * field is a String, so counts, points and ages must be parsed by callers. Each of the thirteen
 * fields has exactly one getter and one setter that only read and write.
 */
package com.solletra.framworks.http.bean;

/**
 * 加入球队
 */
public class JoinTeamInfo {

    private String playerId;
    private String playerName;
    private String teamName;
    private String teamId;
    private String teamApplyId;//申请加入球队的申请ID
    private String message;
    /**
     * status and playerStatus are separate fields, so keep them distinct when mapping.
     */
    private String status;
    /**
     * Fan count, points and age arrive as text, and a null or non-numeric value makes Integer
     * parsing throw.
     */
    private String fansCount;
    private String playerPoint;
    /**
     * The icon is whatever image reference the server sends; nothing here loads or validates it.
     */
    private String playerIcon;
    private String playerAge;
    private String playerStatus;
    private String playerSite;

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamId() {
        return teamId;
    }


    public String getTeamApplyId() {
        return teamApplyId;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The setters for the first seven fields are grouped after their getters, so their order
     * differs from the field order.
     */
    public void setPlayerId(String playerId){
        this.playerId = playerId;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public void setMessage(String message){
        this.message = message;
    }
    public void setTeamApplyId(String teamApplyId){
        this.teamApplyId = teamApplyId;
    }
    public void setTeamId(String teamId){
        this.teamId = teamId;
    }
    public void setTeamName(String teamName){
        this.teamName = teamName;
    }
    public void setPlayerName(String playerName){
        this.playerName = playerName;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getPlayerPoint() {
        return playerPoint;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setPlayerPoint(String playerPoint){
        this.playerPoint = playerPoint;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon){
        this.playerIcon = playerIcon;
    }

    public String getPlayerAge() {
        return playerAge;
    }

    public void setPlayerAge(String playerAge) {
        this.playerAge = playerAge;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public String getPlayerSite() {
        return playerSite;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }
}

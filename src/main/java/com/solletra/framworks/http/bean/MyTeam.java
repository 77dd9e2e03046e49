/*
 * Holds one team summary: id, icon, introduction, name, battle value, fan and player counts and
 * home ground. Each is a String with a plain getter and setter and no validation.
 */
package com.solletra.framworks.http.bean;

/**
 * 我的球队
 */
public class MyTeam {
    private String teamId; //球队id
    private String teamIcon;
    private String teamSummary;//球队简介
    private String teamName;
    /**
     * The battle value and the two counts are stored as text. Numeric use needs parsing, plus a
     * plan for null or non-numeric input.
     */
    private String battleValue; //主场战力
    private String fansCount; //球队粉丝数
    private String playerCount; //队员数
    /**
     * The home ground is free text and is not tied to any other object.
     */
    private String hostField; //主场

    public String getHostField() {
        return hostField;
    }

    public void setHostField(String hostField) {
        this.hostField = hostField;
    }

    public String getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(String playerCount) {
        this.playerCount = playerCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getBattleValue() {
        return battleValue;
    }

    public void setBattleValue(String battleValue) {
        this.battleValue = battleValue;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamIcon() {
        return teamIcon;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public String getTeamSummary() {
        return teamSummary;
    }

    public void setTeamSummary(String teamSummary) {
        this.teamSummary = teamSummary;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

}

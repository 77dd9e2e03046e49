/*
 * Holds a full team profile: the same twelve String fields as TeamData, plus teamId and contact,
 * an owner array, a TeamRecordInfo and a list of TeamGloryInfo entries. Every setter stores its
 * argument unchanged and every getter returns the stored value or reference, so no copies are made
 * and nothing is parsed or validated. Fields never set read back as null. TeamInfoBean carries
 * this class as its payload.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class TeamInfo {


    /**
     * team_record and team_glory keep their underscores, and so do their accessors, getTeam_record
     * and getTeam_glory.
     */
    private TeamRecordInfo team_record;
    /**
     * getTeam_glory returns the stored list itself, so adding or removing entries through it
     * changes this object's list. The list is null, not empty, when never set.
     */
    private List<TeamGloryInfo> team_glory;

    private String teamId;
    private String teamSummary;
    private String teamIcon;
    private String teamName;
    private String address;
    private String battleValue;
    private String constructedDate;
    private String contact;
    private String fansCount;
    private String hostField;
    private String hostUniformColor;
    /**
     * playerCount and fansCount are text. To add one follower, a caller must parse the value,
     * increment it and set the String back, so "41" becomes "42".
     */
    private String playerCount;
    private String slogan;
    /**
     * The array is kept and returned by reference, so writing getTeamOwner()[0] changes the owner
     * stored here. A null array must be checked before reading its length.
     */
    private String[] teamOwner;
    private String visitorUniformColor;

    public List<TeamGloryInfo> getTeam_glory() {
        return team_glory;
    }

    public void setTeam_glory(List<TeamGloryInfo> team_glory) {
        this.team_glory = team_glory;
    }

    public TeamRecordInfo getTeam_record() {
        return team_record;
    }

    public void setTeam_record(TeamRecordInfo team_record) {
        this.team_record = team_record;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamIcon() {
        return this.teamIcon;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public String getTeamSummary() {
        return this.teamSummary;
    }

    public void setTeamSummary(String teamSummary) {
        this.teamSummary = teamSummary;
    }

    public String getPlayerCount() {
        return this.playerCount;
    }

    public void setPlayerCount(String playerCount) {
        this.playerCount = playerCount;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getFansCount() {
        return this.fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getHostUniformColor() {
        return this.hostUniformColor;
    }

    public void setHostUniformColor(String hostUniformColor) {
        this.hostUniformColor = hostUniformColor;
    }

    public String getVisitorUniformColor() {
        return this.visitorUniformColor;
    }

    public void setVisitorUniformColor(String visitorUniformColor) {
        this.visitorUniformColor = visitorUniformColor;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String[] getTeamOwner() {
        return teamOwner;
    }

    public void setTeamOwner(String[] teamOwner) {
        this.teamOwner = teamOwner;
    }

    public String getBattleValue() {
        return this.battleValue;
    }

    public void setBattleValue(String battleValue) {
        this.battleValue = battleValue;
    }

    public String getHostField() {
        return this.hostField;
    }

    public void setHostField(String hostField) {
        this.hostField = hostField;
    }

    public String getConstructedDate() {
        return this.constructedDate;
    }

    public void setConstructedDate(String constructedDate) {
        this.constructedDate = constructedDate;
    }

    public String getContact() {
        return this.contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}

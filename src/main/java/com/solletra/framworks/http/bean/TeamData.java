/*
 * Holds a team's profile as twelve String fields, each with a getter and setter that store and
 * return the value unchanged. fansCount, playerCount, battleValue and constructedDate are all
 * text, so the caller must parse them before sorting or doing arithmetic. TeamInfo has the same
 * twelve fields plus teamId, contact, teamOwner, team_record and team_glory, but nothing here
 * converts between the two classes.
 */
package com.solletra.framworks.http.bean;

public class TeamData {
    private String address;
    /**
     * Because this is text, comparing two values as Strings orders them by character rather than
     * by size, so "9" sorts after "10".
     */
    private String battleValue;
    /**
     * No date parsing happens here; the value comes back exactly as it was set.
     */
    private String constructedDate;
    private String fansCount;
    private String hostField;
    /**
     * The two uniform colour fields are independent and unchecked, so either may be null while the
     * other is set.
     */
    private String hostUniformColor;
    private String playerCount;
    private String slogan;
    private String teamIcon;
    private String teamName;
    private String teamSummary;
    private String visitorUniformColor;

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public String getTeamIcon() {
        return this.teamIcon;
    }

    public String getBattleValue() {
        return this.battleValue;
    }

    public void setBattleValue(String battleValue) {
        this.battleValue = battleValue;
    }

    public String getFansCount() {
        return this.fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getPlayerCount() {
        return this.playerCount;
    }

    public void setPlayerCount(String playerCount) {
        this.playerCount = playerCount;
    }

    public String getAddress() {
        return this.address;
    }

    public String getVisitorUniformColor() {
        return this.visitorUniformColor;
    }

    public String getHostUniformColor() {
        return this.hostUniformColor;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public String getConstructedDate() {
        return this.constructedDate;
    }

    public String getHostField() {
        return this.hostField;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHostField(String hostField) {
        this.hostField = hostField;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setConstructedDate(String constructedDate) {
        this.constructedDate = constructedDate;
    }

    public void setHostUniformColor(String hostUniformColor) {
        this.hostUniformColor = hostUniformColor;
    }

    public void setVisitorUniformColor(String visitorUniformColor) {
        this.visitorUniformColor = visitorUniformColor;
    }

    public String getTeamSummary() {
        return this.teamSummary;
    }

    public void setTeamSummary(String teamSummary) {
        this.teamSummary = teamSummary;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}

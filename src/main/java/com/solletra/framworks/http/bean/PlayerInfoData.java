/*
 * Holds one player's profile as plain mutable state. Every value is a String except teams. Each
 * setter stores its argument unchanged and each getter returns the stored reference. Nothing is
 * parsed or checked, so the caller must convert numeric-looking values such as fansCount, points,
 * playerHeight or playerWeight, and any field never set stays null.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class PlayerInfoData {

    private String realName;
    private String fansCount;
    private String points;
    private String playerIcon;
    private String playerId;
    /**
     * setTeams keeps the list it is given and getTeams returns that same object, so a change made
     * through either side is seen by every holder. The field is null, not empty, until set.
     */
    private List<String> teams;

    /**
     * Stored as the text it was given; no date parsing happens here.
     */
    private String birthday;
    private String playerHeight;
    private String playerWeight;
    private String playerSite;
    private String playerNo;
    /**
     * site and playerSite are two separate fields, so setting one leaves the other untouched.
     */
    private String site;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public String getPlayerId() {
        return playerId;
    }

    public List<String> getTeams() {
        return teams;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPlayerHeight() {
        return playerHeight;
    }

    public String getPlayerWeight() {
        return playerWeight;
    }

    public String getPlayerSite() {
        return playerSite;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setTeams(List<String> teams) {
        this.teams = teams;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPlayerHeight(String playerHeight) {
        this.playerHeight = playerHeight;
    }

    public void setPlayerWeight(String playerWeight) {
        this.playerWeight = playerWeight;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }

    public String getPlayerNo() {
        return playerNo;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}

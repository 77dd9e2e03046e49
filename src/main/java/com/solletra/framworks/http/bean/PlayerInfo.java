/*
 * Holds one player's summary: id, power, name, icon, age, position, status, role, sword value, fan
 * count and shirt number. Every one is a String with a plain getter and setter. Nothing is parsed
 * or checked, so numeric-looking values such as age, power and fan count stay text and may be
 * null.
 */
package com.solletra.framworks.http.bean;

public class PlayerInfo {

    private String playerId; //球员Id
    /**
     * Power, age, sword value and fan count are strings, so any sorting or sum must parse them
     * first. Sorting the raw text puts "10" before "9".
     */
    private String playerPoint; //球员战力
    private String playerName; //球员名字
    private String playerIcon; //球员头像
    private String playerAge; //球员年龄
    private String playerSite; //球员位置
    private String playerStatus;//球员当前状态
    private String playerRole;//球员角色
    private String playerSword; //球员战剑
    private String fansCount;//用户粉丝数
    private String playerNo;//号码

    public String getPlayerId() {
        return playerId;
    }

    /**
     * The playerNo setter and getter sit among the other accessors out of field order, but each
     * still reads or writes only that one field.
     */
    public void setPlayerNo(String playerNo){
        this.playerNo = playerNo;
    }

    public String getPlayerPoint() {
        return playerPoint;
    }

    public String getPlayerNo(){
        return playerNo;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public String getPlayerAge() {
        return playerAge;
    }


    public String getPlayerSite() {
        return playerSite;
    }

    public String getPlayerStatus() {
        return playerStatus;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerPoint(String playerPoint) {
        this.playerPoint = playerPoint;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public void setPlayerAge(String playerAge) {
        this.playerAge = playerAge;
    }


    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }

    public void setPlayerStatus(String playerStatus) {
        this.playerStatus = playerStatus;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getPlayerSword() {
        return playerSword;
    }

    public void setPlayerSword(String playerSword) {
        this.playerSword = playerSword;
    }


    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFansCount() {
        return fansCount;
    }
}

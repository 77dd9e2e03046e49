/*
 * Holds one player's record: identity and team, photos and icon, shirt number, position and role,
 * match timing, cards, assists, goals, starter flag, city, phone number and certification. Most
 * fields are Strings. The ints appear, playerAbsenceTime and certification read 0 when never set.
 * Each field has a plain getter and setter with no checks or conversions.
 */
package com.solletra.framworks.http.bean;

public class NewPlayerInfo {
    /**
     * Player and team ids are separate strings; nothing here ties a player to a team object.
     */
    private String playerId;
    private String teamId;
    private String playerIcon;  //头像
    private String playerName;  //姓名
    private String playerBigPhoto;  //评论照片
    private String playerNo;        //号码
    /**
     * Match time and leave time are strings while absence time is an int. The three use different
     * types, and no conversion between them happens here.
     */
    private String playerMatchTime; //出场时间
    /**
     * playerSite and site are two distinct position fields. Setting one leaves the other
     * untouched, so a reader must pick the one that was filled.
     */
    private String playerSite;
    private String playerMatchPoint;    //得分
    private String playerRole;          //角色
    private String playerLeaveTime;     //离场时间
    /**
     * As an int, absence time reads 0 both when unset and when truly zero, so those two cases
     * cannot be told apart.
     */
    private int playerAbsenceTime;      //队员不在场时间
    private String playerPhoto;

    /**
     * The int default of 0 equals the noted not-played state, so an object whose setter never ran
     * reads as not having played.
     */
    private int appear;         //队员是否出场  0 默认没有上场  1上场
    /**
     * Card, assist and goal counts are strings, so any total needs parsing and a fallback for null
     * or non-numeric text.
     */
    private String playerRed;              //红牌次数
    private String playerYellow;           //黄牌次数
    private String playerAssist;
    private String playerGoals;
    private String site;             //球员场上位置
    /**
     * Because this is a string, a starter check must compare text such as "1" with equals rather
     * than treat it as a number.
     */
    private String playerMain;          //主力和客队队员  1主力，0替补

    private String city;
    /**
     * The phone number is kept as a string, which preserves leading zeros and symbols that an int
     * would lose.
     */
    private String phoneNo;     //手机号
    /**
     * Certification is an int with no allowed values defined here; an unset object reports 0.
     */
    private int certification;  //球员是否认证

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getAppear() {
        return appear;
    }

    public void setAppear(int appear) {
        this.appear = appear;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public int getPlayerAbsenceTime() {
        return playerAbsenceTime;
    }

    public void setPlayerAbsenceTime(int playerAbsenceTime) {
        this.playerAbsenceTime = playerAbsenceTime;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPlayerMain() {
        return playerMain;
    }

    public void setPlayerMain(String playerMain) {
        this.playerMain = playerMain;
    }

    public String getPlayerLeaveTime() {
        return playerLeaveTime;
    }

    public void setPlayerLeaveTime(String playerLeaveTime) {
        this.playerLeaveTime = playerLeaveTime;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPlayerNo() {
        return playerNo;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }

    public String getPlayerMatchTime() {
        return playerMatchTime;
    }

    public void setPlayerMatchTime(String playerMatchTime) {
        this.playerMatchTime = playerMatchTime;
    }

    public String getPlayerSite() {
        return playerSite;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }

    public String getPlayerMatchPoint() {
        return playerMatchPoint;
    }

    public void setPlayerMatchPoint(String playerMatchPoint) {
        this.playerMatchPoint = playerMatchPoint;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public void setPlayerPhoto(String playerPhoto) {
        this.playerPhoto = playerPhoto;
    }

    public String getPlayerBigPhoto() {
        return playerBigPhoto;
    }

    public void setPlayerBigPhoto(String playerBigPhoto) {
        this.playerBigPhoto = playerBigPhoto;
    }

    public String getPlayerRed() {
        return playerRed;
    }

    public void setPlayerRed(String playerRed) {
        this.playerRed = playerRed;
    }

    public String getPlayerAssist() {
        return playerAssist;
    }

    public void setPlayerAssist(String playerAssist) {
        this.playerAssist = playerAssist;
    }

    public String getPlayerYellow() {
        return playerYellow;
    }

    public void setPlayerYellow(String playerYellow) {
        this.playerYellow = playerYellow;
    }

    public String getPlayerGoals() {
        return playerGoals;
    }

    public void setPlayerGoals(String playerGoals) {
        this.playerGoals = playerGoals;
    }
}

/*
 * Plain holder for one team's summary: every property is a String that stays null until its setter
 * runs, and nothing here parses, trims or checks a value. Each getter and setter reads or writes
 * exactly one field. Gson matches JSON keys to field names by default, so renaming a field such as
 * is_staff or invite_status would change what such a mapper fills.
 */
package com.solletra.framworks.http.bean;

public class TeamSimpleInfo {

    /*---------- 球队列表可获得的属性 ---------*/ //默认null
    private String leagueId;//联赛id
    private String teamId;
    private String is_staff;//是否是队员
    private String teamName;
    private String teamIcon;
    private String teamGroup;
    private String contact;//联系人
    private String hostField;
    /**
     * Counts and the battle value are held as text, so a caller must parse them before any
     * arithmetic; a null or non-numeric value passes through unchanged.
     */
    private String playerCount;
    private String fansCount;
    private String battleValue;
    private String invite_status;//邀请状态
    private String leagueApplyId;//联赛申请id

    /**
     * Reads home_show, which is declared at the bottom of the class; where a field is declared has
     * no effect on its behaviour.
     */
    public String getHome_show() {
        return home_show;
    }

    public void setHome_show(String home_show) {
        this.home_show = home_show;
    }

    public String getLeagueApplyId() {
        return leagueApplyId;
    }

    public void setLeagueApplyId(String leagueApplyId) {
        this.leagueApplyId = leagueApplyId;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getInvite_status() {
        return invite_status;
    }

    public void setInvite_status(String invite_status) {
        this.invite_status = invite_status;
    }

    public String getHostField() {
        return hostField;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamIcon() {
        return teamIcon;
    }

    public String getPlayerCount() {
        return playerCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getBattleValue() {
        return battleValue;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setHostField(String hostField) {
        this.hostField = hostField;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public void setPlayerCount(String playerCount) {
        this.playerCount = playerCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setBattleValue(String battleValue) {
        this.battleValue = battleValue;
    }

    public String getTeamGroup() {
        return teamGroup;
    }

    public void setTeamGroup(String teamGroup) {
        this.teamGroup = teamGroup;
    }

    /**
     * is_staff is a String, not a boolean, so what counts as true is decided entirely by the
     * caller's comparison.
     */
    public String getIs_staff() { return is_staff; }

    public void setIs_staff(String is_staff) { this.is_staff = is_staff; }
    /**
     * Declared after the accessors but treated like the other fields: null until setHome_show is
     * called.
     */
    private String home_show;
}

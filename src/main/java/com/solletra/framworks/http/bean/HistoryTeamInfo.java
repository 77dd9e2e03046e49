/*
 * Holds team details: icon, name, id and home field, plus player id, role, join and out times,
 * player count and is_staff. Every field is a plain String, including the count and the times, so
 * callers must parse them. Accessors only read and write, with no defaults.
 */
package com.solletra.framworks.http.bean;

public class HistoryTeamInfo {
    private String hostField;//主场地址
    private String teamIcon;
    /**
     * The player count is text, not an int.
     */
    private String playerCount;
    private String playerId;
    private String teamName;
    private String teamId;
    /**
     * The snake-case name is kept as is, and getIs_staff/setIs_staff follow it, so renaming the
     * field changes the property name that any reflective mapper sees.
     */
    private String is_staff;
    private String playerJoinTime;
    private String playerOutTime;
    private String playerRole;

    public String getTeamIcon() {
        return teamIcon;
    }

    public void setTeamIcon(String teamIcon){
        this.teamIcon = teamIcon;
    }

    public String getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(String playerCount){
        this.playerCount = playerCount;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * The parameter is spelled playeId, but it still sets playerId.
     */
    public void setPlayerId(String playeId){
        this.playerId = playeId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName){
        this.teamName = teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId){
        this.teamId = teamId;
    }

    public String getIs_staff() {
        return is_staff;
    }

    public void setIs_staff(String is_staff){
        this.is_staff = is_staff;
    }

    public String getPlayerJoinTime() {
        return playerJoinTime;
    }

    public void setPlayerJoinTime(String playerJoinTime){
        this.playerJoinTime = playerJoinTime;
    }

    public String getPlayerOutTime() {
        return playerOutTime;
    }

    public void setPlayerOutTime(String playerOutTime){
        this.playerOutTime = playerOutTime;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole){
        this.playerRole = playerRole;
    }

    public String getHostField() {
        return hostField;
    }

    public void setHostField(String hostField) {
        this.hostField = hostField;
    }
}

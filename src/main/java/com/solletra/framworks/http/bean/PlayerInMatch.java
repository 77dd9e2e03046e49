/*
 * Holds one player's entry for a match application: player, team and application ids, a status, an
 * appear code, photo and number fields, position and role, and a local isChecked flag. The flag is
 * not tied to any other field; it changes only through setIsChecked. The other fields are plain
 * references with getters and setters.
 */
package com.solletra.framworks.http.bean;

public class PlayerInMatch {
    private String playerId;
    private String playerName;
    private String teamId;
    private String status;
    /**
     * This id links the entry to an application record by value only; no object reference is held.
     */
    private String matchApplyId;
    /**
     * The appear code is a string, so the two noted values must be matched with equals. Any other
     * value is stored unchanged.
     */
    private String appear; //角色team‘1’初始出场 team‘7’替补出场
    /**
     * Starts false, so a new entry reads as unchecked until setIsChecked(true) is called.
     */
    private boolean isChecked = false;

    private String playerIcon;          //球员头像
    private String playerNo;            //号码

    private String playerSite;          //场上位置
    private String playerRole;          //角色

    private String playerBigPhoto;      //乐评中的照片


    public String getPlayerSite() {
        return playerSite;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getPlayerBigPhoto() {
        return playerBigPhoto;
    }

    public void setPlayerBigPhoto(String playerBigPhoto) {
        this.playerBigPhoto = playerBigPhoto;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getPlayerNo() {
        return playerNo;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }


    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMatchApplyId() {
        return matchApplyId;
    }

    public void setMatchApplyId(String matchApplyId) {
        this.matchApplyId = matchApplyId;
    }

    public String getAppear() {
        return appear;
    }

    public void setAppear(String appear) {
        this.appear = appear;
    }

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }
}

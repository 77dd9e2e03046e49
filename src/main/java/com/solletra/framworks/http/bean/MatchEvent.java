/*
 * One event in a match, such as a goal or a card, with its minute, team and player; a goal's
 * assisting player is another MatchEvent nested in assist_person.
 */
package com.solletra.framworks.http.bean;

/**
 * 比赛事件：type 0 进球，1 红牌，2 黄牌，4 乌龙；进球的助攻者在 assist_person 中
 */
public class MatchEvent {
    private String matchInfoId;
    /**
     * Primitive int, so an event whose type was never set reads as 0, the goal code.
     */
    private int type;
    /**
     * Primitive int; an unset minute reads as 0.
     */
    private int minute;
    private String teamId;
    private String playerId;
    private String playerName;
    /**
     * A string, so values such as "07" keep their leading zero.
     */
    private String playerNo;
    /**
     * Reuses the MatchEvent type for the assisting player and is null when no assist is set, so
     * check it before reading its player name.
     */
    private MatchEvent assist_person;

    public String getMatchInfoId() {
        return matchInfoId;
    }

    public void setMatchInfoId(String matchInfoId) {
        this.matchInfoId = matchInfoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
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

    public String getPlayerNo() {
        return playerNo;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }

    public MatchEvent getAssist_person() {
        return assist_person;
    }

    public void setAssist_person(MatchEvent assist_person) {
        this.assist_person = assist_person;
    }
}

/*
 * Plain data holder for a team's record totals: result counts, match counts by kind and card
 * counts. Each total is stored as a String with a matching getter and setter, and no field is
 * checked against another.
 */
package com.solletra.framworks.http.bean;

/**
 * 球队战绩：比赛总数、胜平负、各类比赛场数和红黄牌
 */
public class TeamRecordInfo {
    private String teamId;
    /**
     * Total matches. Nothing here enforces that win, draw and lose add up to it, so code that
     * shows ratios must parse and check these strings itself.
     */
    private String all;
    private String win;
    private String draw;
    private String lose;
    /**
     * Counts split by match kind; like every field here they are text and stay null until set.
     */
    private String league;
    private String cup;
    private String free;
    private String other;
    /**
     * Red and yellow card totals, also kept as text rather than numbers.
     */
    private String red;
    private String yellow;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getLose() {
        return lose;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getYellow() {
        return yellow;
    }

    public void setYellow(String yellow) {
        this.yellow = yellow;
    }
}

/*
 * Describes one match entry as two MatchTeamInfo objects plus ten String fields, each with a
 * getter and setter that pass values through unchanged. The team objects are stored and returned
 * by reference, so editing a returned MatchTeamInfo also changes this entry. Scores, date, time
 * and weekday are separate text values, and nothing here keeps them consistent with one another.
 */
package com.solletra.framworks.http.bean;

public class TeamActivityInfo {
    private String address;
    /**
     * homeTeam and visitingTeam are null until set, so any read of their members needs a null
     * check first.
     */
    private MatchTeamInfo homeTeam;
    /**
     * htScore and vtScore are plain Strings, not numbers, so the caller must parse them before
     * comparing or adding them.
     */
    private String htScore;
    /**
     * matchDate, matchTime and matchWeekday are independent, so setting the date does not update
     * the weekday.
     */
    private String matchDate;
    private String matchDetail;
    private String matchId;
    private String matchTime;
    private String matchWeekday;
    private String status;
    private String type;
    private MatchTeamInfo visitingTeam;
    private String vtScore;

    public MatchTeamInfo getVisitingTeam() {
        return this.visitingTeam;
    }

    public String getMatchDetail() {
        return this.matchDetail;
    }

    public MatchTeamInfo getHomeTeam() {
        return this.homeTeam;
    }

    public String getMatchId() {
        return this.matchId;
    }

    public String getHtScore() {
        return this.htScore;
    }

    public String getVtScore() {
        return this.vtScore;
    }

    public String getAddress() {
        return this.address;
    }

    public String getMatchWeekday() {
        return this.matchWeekday;
    }

    public String getMatchDate() {
        return this.matchDate;
    }

    public String getMatchTime() {
        return this.matchTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getType() {
        return this.type;
    }

    public void setVisitingTeam(MatchTeamInfo visitingTeam) {
        this.visitingTeam = visitingTeam;
    }

    public void setHomeTeam(MatchTeamInfo homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setHtScore(String htScore) {
        this.htScore = htScore;
    }

    public void setVtScore(String vtScore) {
        this.vtScore = vtScore;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMatchWeekday(String matchWeekday) {
        this.matchWeekday = matchWeekday;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setMatchDetail(String matchDetail) {
        this.matchDetail = matchDetail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}

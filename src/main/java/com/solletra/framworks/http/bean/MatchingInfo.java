/*
 * Describes one match: its id, a status string, the two teams as TeamForMatchPlan objects, their
 * scores, its date and weekday, and time stamps for start, half end, half start, end and the
 * current time. Every field is a String or object reference read and written only through plain
 * getters and setters. Nothing is parsed or range-checked.
 */
package com.solletra.framworks.http.bean;

public class MatchingInfo {
    private String matchId;
    private String status;
    /**
     * Scores are kept as strings, not numbers, so any sum or comparison needs the caller to parse
     * them and handle null or non-numeric text.
     */
    private String htScore;
    private String vtScore;
    /**
     * The visiting and home teams are independent references. Setting one never touches the other,
     * and either may stay null.
     */
    private TeamForMatchPlan visitingTeam;
    private TeamForMatchPlan homeTeam;
    private String matchDate;
    private String matchTime;
    private String matchWeekday;
    /**
     * The four phase stamps are separate strings with no order enforced between them, so nothing
     * here guarantees that start comes before end.
     */
    private String matchStart;
    private String halfEnd;
    private String halfStart;
    private String matchEnd;
    private String currentTime;

    public TeamForMatchPlan getVisitingTeam() {
        return visitingTeam;
    }

    public void setVisitingTeam(TeamForMatchPlan visitingTeam) {
        this.visitingTeam = visitingTeam;
    }

    public TeamForMatchPlan getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(TeamForMatchPlan homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHtScore() {
        return htScore;
    }

    public void setHtScore(String htScore) {
        this.htScore = htScore;
    }

    public String getVtScore() {
        return vtScore;
    }

    public void setVtScore(String vtScore) {
        this.vtScore = vtScore;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchWeekday() {
        return matchWeekday;
    }

    public void setMatchWeekday(String matchWeekday) {
        this.matchWeekday = matchWeekday;
    }

    public String getMatchStart() {
        return matchStart;
    }

    public void setMatchStart(String matchStart) {
        this.matchStart = matchStart;
    }

    public String getHalfEnd() {
        return halfEnd;
    }

    public void setHalfEnd(String halfEnd) {
        this.halfEnd = halfEnd;
    }

    public String getHalfStart() {
        return halfStart;
    }

    public void setHalfStart(String halfStart) {
        this.halfStart = halfStart;
    }

    public String getMatchEnd() {
        return matchEnd;
    }

    public void setMatchEnd(String matchEnd) {
        this.matchEnd = matchEnd;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}

/*
 * Holds one sign-in record: an appeared flag, the match date, weekday, time and detail text, and
 * the visiting and home teams. Every field is a reference with a plain getter and setter, so
 * values stay null until set.
 */
package com.solletra.framworks.http.bean;

/**
 * 我的签到
 */
public class MySign {
    /**
     * Because the flag is a string, it must be compared with equals. A null value or any other
     * value is stored unchanged, with no handling here.
     */
    private String appeared; //‘1’签到成功  ‘0’未签到
    private String matchDate;
    private String matchWeekday;
    private String matchTime;
    private String matchDetail;
    /**
     * Both team references are held separately, and either may be null.
     */
    private TeamForMatchPlan visitingTeam;
    private TeamForMatchPlan homeTeam;

    public String getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(String matchDetail) {
        this.matchDetail = matchDetail;
    }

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

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getAppeared() {
        return appeared;
    }

    public void setAppeared(String appeared) {
        this.appeared = appeared;
    }
}

/*
 * Describes one activity entry: a match id, the home team, apply and detail strings, an address,
 * and date, time and weekday text. All fields are plain references with getters and setters and no
 * validation, so each reads null until set.
 */
package com.solletra.framworks.http.bean;

public class MyActivity {
    private String matchId;
    /**
     * Only the home team is carried here, unlike the match records in this package that hold both
     * sides.
     */
    private TeamForMatchPlan homeTeam;
    private String matchApply;
    private String matchDetail;
    private String address;
    /**
     * Date, time and weekday are three separate strings, and nothing keeps them consistent with
     * one another.
     */
    private String matchTime;
    private String matchDate;
    private String matchWeekday;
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




    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }





    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(String matchDetail) {
        this.matchDetail = matchDetail;
    }

    public String getMatchApply() {
        return matchApply;
    }

    public void setMatchApply(String matchApply) {
        this.matchApply = matchApply;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public TeamForMatchPlan getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(TeamForMatchPlan homeTeam) {
        this.homeTeam = homeTeam;
    }

}

/*
 * Holds one fixture entry: match id, address, date, time and weekday text, both scores, status,
 * the home and visiting MatchTeamInfo sides, a team id, the judge fields and the league form.
 * Every scalar is a String, so callers must parse scores, dates and times before comparing or
 * adding them. Getters and setters are interleaved rather than following field order.
 */
package com.solletra.framworks.http.bean;

/**
 * 主界面Leader职位(裁判或者队长)已加入赛程
 */

public class LeaderMatchesInfo {

    private String matchId;//赛程ID
    private String address;//地址
    private String matchDate;//赛程日期
    private String matchTime;//赛程时间
    /**
     * Both scores are text with no default set here, so check for null or empty before parsing
     * them.
     */
    private String htScore;//主队得分
    private String vtScore;//客队得分
    private String status;
    /**
     * The nested team objects stay null until set, so check them before reading their fields.
     */
    private MatchTeamInfo homeTeam;//主队信息
    private MatchTeamInfo visitingTeam;//客队信息
    private String matchWeekday;//星期
    /**
     * Nothing here links teamId to homeTeam or visitingTeam, or checks that it matches either
     * side.
     */
    private String teamId;
    private String judge;//裁判ID
    /**
     * The double-underscore names are used verbatim and the accessors repeat them, so renaming
     * changes the property name that any reflective mapper sees.
     */
    private String judge__last_name;//裁判昵称
    /**
     * The league form is free text, with no mapping to constants in this class.
     */
    private String league__leagueForm;//赛制

    public String getLeague__leagueForm() {
        return league__leagueForm;
    }

    public void setLeague__leagueForm(String league__leagueForm) {
        this.league__leagueForm = league__leagueForm;
    }

    public String getMatchId() {
        return matchId;
    }

    public MatchTeamInfo getVisitingTeam() {
        return visitingTeam;
    }

    public String getMatchWeekday() {
        return matchWeekday;
    }

    public String getVtScore() {
        return vtScore;
    }

    public String getAddress() {
        return address;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getHtScore() {
        return htScore;
    }

    public String getStatus() {
        return status;
    }

    public MatchTeamInfo getHomeTeam() {
        return homeTeam;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setHtScore(String htScore) {
        this.htScore = htScore;
    }

    public void setVtScore(String vtScore) {
        this.vtScore = vtScore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMatchWeekday(String matchWeekday) {
        this.matchWeekday = matchWeekday;
    }

    public void setHomeTeam(MatchTeamInfo homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setVisitingTeam(MatchTeamInfo visitingTeam) {
        this.visitingTeam = visitingTeam;
    }

    /**
     * teamId, judge and judge__last_name have their accessors placed after the others, below the
     * nested team setters.
     */
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getJudge__last_name() {
        return judge__last_name;
    }

    public void setJudge__last_name(String judge__last_name) {
        this.judge__last_name = judge__last_name;
    }
}

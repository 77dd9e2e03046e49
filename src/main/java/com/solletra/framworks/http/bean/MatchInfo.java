/*
 * Describes one match: its identity, date, time, weekday and address, the home and visiting
 * MatchTeamInfo objects with their scores, the match status, and league, title, fee and sign-up
 * figures. All members are plain getters and setters with no derived values, so every value reads
 * back exactly as it was set. Scores, status and the counts of applicants and signed teams are
 * Strings. type, matchFee and matchPlayerAppear are ints that read 0 until set.
 */
package com.solletra.framworks.http.bean;

/**
 * @Title: MatchInfo
 * @Package com.solletra.framworks.http.bean
 */
public class MatchInfo {
    //比赛ID
    private String matchId;
    //比赛日期
    private String matchDate;
    //比赛时间
    private String matchTime;
    //比赛地址
    private String address;
    //星期几
    private String weekday;
    //主队信息
    private MatchTeamInfo homeTeam;
    //客队信息
    private MatchTeamInfo visitingTeam;
    //主队分数
    private String htScore;
    //客队分数
    private String vtScore;
    //比赛状态
    private String status;
    //用户比赛状态
    private int matchPlayerAppear;

    /**
     * Holds the current user's state for this match as an int, which reads 0 when never set.
     */
    public int getMatchPlayerAppear() {
        return matchPlayerAppear;
    }

    public void setMatchPlayerAppear(int matchPlayerAppear) {
        this.matchPlayerAppear = matchPlayerAppear;
    }

    /**
     * The signTeamNum field is declared after these accessors; field order has no effect in Java,
     * so it behaves like the fields above.
     */
    public String getSignTeamNum() {
        return signTeamNum;
    }

    public void setSignTeamNum(String signTeamNum) {
        this.signTeamNum = signTeamNum;
    }

    //已报名的球队数量
    private String signTeamNum;

    //赛事名称
    private String leagueName;
    //报名人数
    private String apply_num;
    //赛事类型
    private int type;
    //报名费用
    private int matchFee;
    //赛事名字
    private String matchTitle;

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    /**
     * apply_num is a String here, while MatchPlan keeps its apply_num as an int, so code copying
     * values between the two must convert them.
     */
    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMatchFee() {
        return matchFee;
    }

    public void setMatchFee(int matchFee) {
        this.matchFee = matchFee;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public MatchTeamInfo getHomeTeam() {
        return homeTeam;
    }

    public MatchTeamInfo getVisitingTeam() {
        return visitingTeam;
    }

    public void setHomeTeam(MatchTeamInfo homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setVisitingTeam(MatchTeamInfo visitingTeam) {
        this.visitingTeam = visitingTeam;
    }

    /**
     * Scores are Strings returned without checks, so a score that was never set reads as null
     * rather than 0.
     */
    public String getHtScore() {
        return htScore;
    }

    public String getVtScore() {
        return vtScore;
    }

    public String getAddress() {
        return address;
    }

    public String getWeekday() {
        return weekday;
    }

    public String getStatus() {
        return status;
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

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Describes one match in a schedule: league and title, ids, date, time, weekday, address and city,
 * type, format, fee, the two TeamForMatchPlan sides with their scores, status, round, contact,
 * apply count, application text and detail text. Beside these it keeps two booleans,
 * isMatchInfoShow and isCanMatchInfoClickToShow, which start false and change only through their
 * setters. Every method is a plain getter or setter, so values read back as set.
 */
package com.solletra.framworks.http.bean;

/**
 * @Title: MatchPlan
 * @Package com.solletra.framworks.http.bean
 */
public class MatchPlan {

    //赛事名称
    private String leagueName;
    //赛事名字
    private String matchTitle;
    //比赛ID
    private String matchId;
    //球队ID
    private String teamId;
    //比赛日期
    private String matchDate;
    //比赛时间
    private String matchTime;
    //比赛地址
    private String address;
    private String matchCity;
    //队伍类型
    private int type;
    //赛制
    private int matchForm;
    //报名费用
    private int matchFee;
    //比赛周几
    private String weekday;
    //主队信息
    private TeamForMatchPlan homeTeam;
    //客队信息
    private TeamForMatchPlan visitingTeam;
    //主队分数
    private String htScore;
    //客队分数
    private String vtScore;
    //比赛状态
    private String status;
    //比赛轮次
    private String round;
    //联系人
    private String contact;
    //报名数量
    private int apply_num;
    //matchApply : 比赛报名
    private String matchApply;
    //是否显示比赛信息
    private boolean isMatchInfoShow = false;
    //比赛信息是否可点击显示
    private boolean isCanMatchInfoClickToShow = false;

    /**
     * The matchDetail field is declared just after these accessors; declaration order does not
     * matter in Java, and the field is null until set.
     */
    public String getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(String matchDetail) {
        this.matchDetail = matchDetail;
    }

    //比赛详情文字信息
    private String matchDetail;

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    /**
     * An int here but a String in MatchInfo, so a count that was never set reads 0 rather than
     * null.
     */
    public int getApply_num() {
        return apply_num;
    }

    public void setApply_num(int apply_num) {
        this.apply_num = apply_num;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * matchForm is an int whose unset value is 0. LeagueBean also keeps its format as an int,
     * while LeagueForMatchLeagueShow uses a String.
     */
    public int getMatchForm() {
        return matchForm;
    }

    public void setMatchForm(int matchForm) {
        this.matchForm = matchForm;
    }

    public String getMatchCity() {
        return matchCity;
    }

    public void setMatchCity(String matchCity) {
        this.matchCity = matchCity;
    }

    public int getMatchFee() {
        return matchFee;
    }

    public void setMatchFee(int matchFee) {
        this.matchFee = matchFee;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The setters for the two display flags keep the Is prefix of the field names,
     * setIsCanMatchInfoClickToShow and setIsMatchInfoShow, while the getters use only is.
     */
    public boolean isCanMatchInfoClickToShow() {
        return isCanMatchInfoClickToShow;
    }

    public void setIsCanMatchInfoClickToShow(boolean isCanMatchInfoClickToShow) {
        this.isCanMatchInfoClickToShow = isCanMatchInfoClickToShow;
    }

    /**
     * Starts false and is changed only by setIsMatchInfoShow; nothing else here reads it.
     */
    public boolean isMatchInfoShow() {
        return isMatchInfoShow;
    }

    public void setIsMatchInfoShow(boolean isMatchInfoShow) {
        this.isMatchInfoShow = isMatchInfoShow;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getMatchApply() {
        return matchApply;
    }

    public void setMatchApply(String matchApply) {
        this.matchApply = matchApply;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    /**
     * Both sides are TeamForMatchPlan objects, not the MatchTeamInfo type that MatchInfo uses. The
     * stored reference is returned, so edits made through it change this plan.
     */
    public TeamForMatchPlan getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(TeamForMatchPlan homeTeam) {
        this.homeTeam = homeTeam;
    }

    public TeamForMatchPlan getVisitingTeam() {
        return visitingTeam;
    }

    public void setVisitingTeam(TeamForMatchPlan visitingTeam) {
        this.visitingTeam = visitingTeam;
    }

    /**
     * Scores are Strings returned as stored, and null when none has been set.
     */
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

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }
}

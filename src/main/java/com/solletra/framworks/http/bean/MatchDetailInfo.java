/*
 * Detail of one match or activity: type and status, title, date and venue, format and fee,
 * description and contacts, league data, the two scores and the two teams.
 */
package com.solletra.framworks.http.bean;

/**
 * 比赛/活动详情
 */
public class MatchDetailInfo {
    /**
     * A raw string; this class defines none of its values.
     */
    private String type;//比赛类型
    private String status;
    private String matchTitle;
    /**
     * matchDate and weekday arrive as separate strings, and nothing here keeps them consistent.
     */
    private String matchDate;
    private String weekday;
    private String address;
    private String matchForm;//几人制
    /**
     * A string, unlike the int fee in InvitationGameInfo, so parse it before comparing amounts.
     */
    private String matchFee;
    private String matchDetail;
    /**
     * contact and leagueContact are separate fields, and neither getter falls back to the other.
     */
    private String contact;
    private String leagueName;
    private String leagueContact;
    /**
     * Both scores are strings and must be parsed to compare, e.g. "2" and "1" give 2 and 1.
     */
    private String htScore;
    private String vtScore;
    /**
     * Both teams reuse MatchTeamInfo, the same type HomeMatch extends; either stays null when
     * never set.
     */
    private MatchTeamInfo homeTeam;
    private MatchTeamInfo visitingTeam;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMatchForm() {
        return matchForm;
    }

    public void setMatchForm(String matchForm) {
        this.matchForm = matchForm;
    }

    public String getMatchFee() {
        return matchFee;
    }

    public void setMatchFee(String matchFee) {
        this.matchFee = matchFee;
    }

    public String getMatchDetail() {
        return matchDetail;
    }

    public void setMatchDetail(String matchDetail) {
        this.matchDetail = matchDetail;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueContact() {
        return leagueContact;
    }

    public void setLeagueContact(String leagueContact) {
        this.leagueContact = leagueContact;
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

    /**
     * Returns the stored object, so edits made through it change this detail too.
     */
    public MatchTeamInfo getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(MatchTeamInfo homeTeam) {
        this.homeTeam = homeTeam;
    }

    /**
     * Returns the stored object, not a copy; null when no visiting team was set.
     */
    public MatchTeamInfo getVisitingTeam() {
        return visitingTeam;
    }

    public void setVisitingTeam(MatchTeamInfo visitingTeam) {
        this.visitingTeam = visitingTeam;
    }
}

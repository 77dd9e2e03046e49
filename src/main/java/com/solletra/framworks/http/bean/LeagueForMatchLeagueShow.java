/*
 * Carries the league fields used on the match league page and serves as the element type of
 * LeaguesDetailListBean's data list. It mirrors part of LeagueBean, but keeps leagueForm as a
 * String and returns leagueDate exactly as stored. Its getStatus reuses LeagueBean's LeagueStatus
 * enum with the same mapping, so both classes classify a league alike.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 *
 * @Title: LeagueForMatchLeagueShow
 * @Package com.solletra.framworks.http.bean
 * @Description: 赛事联赛页面所用到的联赛实体类
 */
public class LeagueForMatchLeagueShow {
    private String leagueId;
    private String leagueName;
    private String leagueIcon;
    private String briefIntroduction;
    //联赛赞助商的ID
    private String leagueSponsor_id;
    //联赛赞助商
    private List<Sponsor> sponsor;
    //时间
    private String leagueDate;

    //联赛狀態
    private String leagueSchedule;
    //联赛简称
    private String shortenName;
    //联赛城市
    private String leagueCity;
    //联赛类型
    private String leagueType;
    //联赛赛制
    private String leagueForm;
    //联赛LOGO
    private String leagueLogo;
    //联赛账单图片
    private String leagueBillImg;

    /**
     * Same rule as LeagueBean.getStatus: the exact text "0" gives IS_SIGNING_UP, the exact text
     * "1" gives IS_UNDER_WAY, and anything else, null included, gives IS_OVER. Changing the codes
     * in one class but not the other would make the two views of one league disagree.
     */
    public LeagueBean.LeagueStatus getStatus() {
        if ("0".equals(leagueSchedule)) {
            return LeagueBean.LeagueStatus.IS_SIGNING_UP;
        } else if ("1".equals(leagueSchedule)) {
            return LeagueBean.LeagueStatus.IS_UNDER_WAY;
        } else {
            return LeagueBean.LeagueStatus.IS_OVER;
        }
    }

    public String getShortenName() {
        return shortenName;
    }

    public void setShortenName(String shortenName) {
        this.shortenName = shortenName;
    }

    /**
     * Unlike LeagueBean.getLeagueDate, returns the stored text unparsed and never changes the
     * field, so repeated calls give the same value.
     */
    public String getLeagueDate() {
        return leagueDate;
    }

    public void setLeagueDate(String leagueDate) {
        this.leagueDate = leagueDate;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueIcon() {
        return leagueIcon;
    }

    public void setLeagueIcon(String leagueIcon) {
        this.leagueIcon = leagueIcon;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Sponsor> getSponsor() {
        return sponsor;
    }

    public void setSponsor(List<Sponsor> sponsor) {
        this.sponsor = sponsor;
    }

    public String getLeagueSponsor_id() {
        return leagueSponsor_id;
    }

    public void setLeagueSponsor_id(String leagueSponsor_id) {
        this.leagueSponsor_id = leagueSponsor_id;
    }

    public String getLeagueSchedule() {
        return leagueSchedule;
    }

    public void setLeagueSchedule(String leagueSchedule) {
        this.leagueSchedule = leagueSchedule;
    }

    public String getLeagueCity() {
        return leagueCity;
    }

    public void setLeagueCity(String leagueCity) {
        this.leagueCity = leagueCity;
    }

    public String getLeagueType() {
        return leagueType;
    }

    public void setLeagueType(String leagueType) {
        this.leagueType = leagueType;
    }

    /**
     * Kept as a String here, while LeagueBean stores the format as an int, so moving a value
     * between the two needs an explicit conversion.
     */
    public String getLeagueForm() {
        return leagueForm;
    }

    public void setLeagueForm(String leagueForm) {
        this.leagueForm = leagueForm;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public String getLeagueBillImg() {
        return leagueBillImg;
    }

    public void setLeagueBillImg(String leagueBillImg) {
        this.leagueBillImg = leagueBillImg;
    }
}

/*
 * Holds one league record as plain fields with getters and setters, and derives two values from
 * them when read. getStatus turns the string leagueSchedule into a LeagueStatus. getLeagueDate
 * reformats the stored date string and writes the result back into the same field, so what it
 * returns depends on whether it has already run since the last setLeagueDate. Lists of these
 * objects travel inside LeaguesShowBean.
 */
package com.solletra.framworks.http.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Title: LeagueBean
 * @Package com.solletra.framworks.http.bean
 * @Description: 联赛信息实体类
 */
public class LeagueBean {
    /**
     * The three phases a league can be in, as derived by getStatus from leagueSchedule;
     * LeagueForMatchLeagueShow reuses this same enum.
     */
    public enum LeagueStatus {
        IS_SIGNING_UP, IS_UNDER_WAY, IS_OVER
    }

    //联赛全称
    private String leagueName;
    //联赛icon
    private String leagueIcon;
    //联赛ID
    private String leagueId;
    //联赛时间
    private String leagueDate;
    //联赛赛制
    private int leagueForm;
    //联赛城市
    private String leagueCity;
    //联赛简称
    private String shortenName;
    //联赛联系人
    private String leagueContact;
    //联赛认证：ture为认证，false为未认证
    private boolean certification;
    //联赛简介
    private String briefIntroduction;
    //联赛规则
    private String leagueRule;
    //联赛类型
    private String leagueType;
    //是否开赛：0/1/其他,未开赛/已开赛/已结束
    private String leagueSchedule;
    //联赛账单的图片
    private String leagueBillImg;
    //联赛logo
    private String leagueLogo;
    //联赛赞助商ID
    private String leagueSponsor_id;
    //联赛赞助商的名字
    private String leagueSponsor;
    //赞助商的集合
    private List<Sponsor> sponsor;

    /**
     * Compares leagueSchedule by string equality, so only the exact text "0" gives IS_SIGNING_UP
     * and only "1" gives IS_UNDER_WAY. Every other value falls through to IS_OVER, including null,
     * an empty string or "1" with a space around it. Writing "0".equals(...) with the literal
     * first means a null field never throws.
     */
    public LeagueStatus getStatus() {
        if ("0".equals(leagueSchedule)) {
            return LeagueStatus.IS_SIGNING_UP;
        } else if ("1".equals(leagueSchedule)) {
            return LeagueStatus.IS_UNDER_WAY;
        } else {
            return LeagueStatus.IS_OVER;
        }
    }

    public String getLeagueType() {
        return leagueType;
    }

    public void setLeagueType(String leagueType) {
        this.leagueType = leagueType;
    }

    public String getLeagueSchedule() {
        return leagueSchedule;
    }

    public void setLeagueSchedule(String leagueSchedule) {
        this.leagueSchedule = leagueSchedule;
    }

    public String getLeagueRule() {
        return leagueRule;
    }

    public void setLeagueRule(String leagueRule) {
        this.leagueRule = leagueRule;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getLeagueBillImg() {
        return leagueBillImg;
    }

    public void setLeagueBillImg(String leagueBillImg) {
        this.leagueBillImg = leagueBillImg;
    }

    public String getLeagueSponsor() {
        return leagueSponsor;
    }

    public void setLeagueSponsor(String leagueSponsor) {
        this.leagueSponsor = leagueSponsor;
    }

    public String getShortenName() {
        return shortenName;
    }

    public void setShortenName(String shortenName) {
        this.shortenName = shortenName;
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

    /**
     * Parses leagueDate with the pattern yyyy.MM.dd in the default time zone and, on success,
     * overwrites the field with Date.toString(), which has the EEE MMM dd HH:mm:ss zzz yyyy form.
     * The parse only needs the text to begin with a matching date, so trailing text such as a time
     * is dropped. Text that does not match raises ParseException, which is swallowed, and the
     * field is then returned unchanged. That includes the converted form on a second call, because
     * it begins with a weekday name. A null field is returned as null.
     */
    public String getLeagueDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            if (leagueDate != null) {
                Date date = simpleDateFormat.parse(leagueDate);
                if (date != null) {
                    leagueDate = date.toString();
                }
            }
        } catch (ParseException e) {
        }
        return leagueDate;
    }

    /**
     * Stores the raw text, so the next getLeagueDate call converts it again.
     */
    public void setLeagueDate(String leagueDate) {
        this.leagueDate = leagueDate;
    }

    public List<Sponsor> getSponsor() {
        return sponsor;
    }

    public void setSponsor(List<Sponsor> sponsor) {
        this.sponsor = sponsor;
    }

    public boolean isCertification() {
        return certification;
    }

    public void setCertification(boolean certification) {
        this.certification = certification;
    }

    public int getLeagueForm() {
        return leagueForm;
    }

    public void setLeagueForm(int leagueForm) {
        this.leagueForm = leagueForm;
    }

    public String getLeagueCity() {
        return leagueCity;
    }

    public void setLeagueCity(String leagueCity) {
        this.leagueCity = leagueCity;
    }

    public String getLeagueContact() {
        return leagueContact;
    }

    public void setLeagueContact(String leagueContact) {
        this.leagueContact = leagueContact;
    }

    public String getLeagueLogo() {
        return leagueLogo;
    }

    public void setLeagueLogo(String leagueLogo) {
        this.leagueLogo = leagueLogo;
    }

    public String getLeagueSponsor_id() {
        return leagueSponsor_id;
    }

    public void setLeagueSponsor_id(String leagueSponsor_id) {
        this.leagueSponsor_id = leagueSponsor_id;
    }
}

/*
 * Holds one league entry: id, full and short names, logo, type and date. All of them are strings
 * with plain getters and setters.
 */
package com.solletra.framworks.http.bean;

/**
 * 我的赛事信息
 */
public class MyLeagueInfo{
    private String leagueId; //赛事id
    private String leagueName; //赛事名称
    private String shortenName; //赛事简称

    /**
     * The short name is separate from the full name and nothing derives one from the other, so
     * both must be set on their own.
     */
    public String getShortenName() {
        return shortenName;
    }

    public void setShortenName(String shortenName) {
        this.shortenName = shortenName;
    }

    private String leagueIcon; //赛事logo
    /**
     * Type and date are free-form strings; no parsing or fixed set of allowed values is enforced
     * here.
     */
    private String leagueType; //赛事类型
    private String leagueDate; //赛事时间

    public String getLeagueId() {
        return leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getLeagueIcon() {
        return leagueIcon;
    }

    public String getLeagueType() {
        return leagueType;
    }

    public String getLeagueDate() {
        return leagueDate;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setLeagueIcon(String leagueIcon) {
        this.leagueIcon = leagueIcon;
    }

    public void setLeagueType(String leagueType) {
        this.leagueType = leagueType;
    }

    public void setLeagueDate(String leagueDate) {
        this.leagueDate = leagueDate;
    }
}

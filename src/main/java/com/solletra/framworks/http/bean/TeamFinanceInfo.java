/*
 * Plain data holder for one team ledger entry, read and written only through its getters and
 * setters; every field except the type code is text, and nothing here parses or validates it.
 */
package com.solletra.framworks.http.bean;

/**
 * 球队账目；type 0 收入，1 支出
 */
public class TeamFinanceInfo {
    private String teamFinanceId;
    /**
     * An int defaults to 0, so an entry whose type is never set reads as income.
     */
    private int type;
    private String category;//类型，如"队费"
    private String info;
    /**
     * The amount is kept as text, so any sum or comparison needs the caller to parse it first.
     */
    private String money;
    private String date;

    public String getTeamFinanceId() {
        return teamFinanceId;
    }

    public void setTeamFinanceId(String teamFinanceId) {
        this.teamFinanceId = teamFinanceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

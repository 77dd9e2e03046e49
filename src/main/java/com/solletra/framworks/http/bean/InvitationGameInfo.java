/*
 * Summary of one game invitation as listed: its id, who started it, when and where it takes place,
 * the fee, the sign-up count and its status.
 */
package com.solletra.framworks.http.bean;

/**
 * 约赛
 */
public class InvitationGameInfo {
    private String dateMatchId;
    private String originator;//发起者uid
    /**
     * Names with a double underscore are used as they stand, and the getters and setters follow
     * them, e.g. getOriginator__name.
     */
    private String originator__name;
    private String originator__icon;
    /**
     * date and weekday are separate strings; nothing here derives one from the other.
     */
    private String date;
    private String weekday;
    private String city;
    private String address;
    /**
     * An int, so a fee that was never set reads as 0, the same value that means free.
     */
    private int fee;//0为免费
    /**
     * Kept as a string, so parse it before arithmetic, e.g. Integer.parseInt("5") gives 5.
     */
    private String joiner__count;//已报名人数
    /**
     * A raw string; this class defines none of its values.
     */
    private String status;

    public String getDateMatchId() {
        return dateMatchId;
    }

    public void setDateMatchId(String dateMatchId) {
        this.dateMatchId = dateMatchId;
    }

    public String getOriginator() {
        return originator;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public String getOriginator__name() {
        return originator__name;
    }

    public void setOriginator__name(String originator__name) {
        this.originator__name = originator__name;
    }

    public String getOriginator__icon() {
        return originator__icon;
    }

    public void setOriginator__icon(String originator__icon) {
        this.originator__icon = originator__icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns 0 both for a free game and for a fee that was never set.
     */
    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getJoiner__count() {
        return joiner__count;
    }

    public void setJoiner__count(String joiner__count) {
        this.joiner__count = joiner__count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

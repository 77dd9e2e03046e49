/*
 * Holds a player's match statistics as eleven String fields, each with a getter and setter that
 * store and return the value unchanged. Counts and rates alike are text, so any sum, comparison or
 * percentage needs the caller to parse them first. A field never set reads back as null.
 */
package com.solletra.framworks.http.bean;

public class PlayerMatchDataInfo {
    /**
     * The field names keep their underscores and the accessor names follow them, as in
     * getAll_match and setMatch_times.
     */
    private String all_match;
    private String assist;
    /**
     * The _rate fields are stored values of their own. Nothing here derives them from assist,
     * goals or match_times, so they change only through their own setters.
     */
    private String assist_rate;
    private String clocks;
    private String goals;
    private String goals_rate;
    private String match_rate;
    private String match_times;
    private String red;
    private String times;
    private String yellow;

    public String getAll_match() {
        return this.all_match;
    }

    public void setAll_match(String all_match) {
        this.all_match = all_match;
    }

    public String getMatch_times() {
        return this.match_times;
    }

    public void setMatch_times(String match_times) {
        this.match_times = match_times;
    }

    public String getMatch_rate() {
        return this.match_rate;
    }

    public void setMatch_rate(String match_rate) {
        this.match_rate = match_rate;
    }

    public String getAssist_rate() {
        return this.assist_rate;
    }

    public void setAssist_rate(String assist_rate) {
        this.assist_rate = assist_rate;
    }

    public String getGoals_rate() {
        return this.goals_rate;
    }

    public void setGoals_rate(String goals_rate) {
        this.goals_rate = goals_rate;
    }

    public String getAssist() {
        return this.assist;
    }

    public String getYellow() {
        return this.yellow;
    }

    public String getGoals() {
        return this.goals;
    }

    public String getTimes() {
        return this.times;
    }

    public String getClocks() {
        return this.clocks;
    }

    public void setAssist(String assist) {
        this.assist = assist;
    }

    public void setYellow(String yellow) {
        this.yellow = yellow;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setClocks(String clocks) {
        this.clocks = clocks;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getRed() {
        return this.red;
    }
}

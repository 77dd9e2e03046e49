/*
 * Holds a player's goal, assist and match statistics as Strings that stay null until set. The rate
 * fields are stored as given, not computed from the counts, so goals_rate need not match goals
 * divided by match_times.
 */
package com.solletra.framworks.http.bean;

/**
 * 用户联赛进球助攻数据
 */

public class UserMatchData {

    private String goals;
    private String assist;
    /**
     * With Gson's default field-name matching, these underscore names must equal the JSON keys
     * exactly as written.
     */
    private String match_times;
    private String match_rate;
    private String goals_rate;
    private String assist_rate;

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getAssist() {
        return assist;
    }

    public void setAssist(String assist) {
        this.assist = assist;
    }

    public String getMatch_times() {
        return match_times;
    }

    public void setMatch_times(String match_times) {
        this.match_times = match_times;
    }

    public String getMatch_rate() {
        return match_rate;
    }

    public void setMatch_rate(String match_rate) {
        this.match_rate = match_rate;
    }

    public String getGoals_rate() {
        return goals_rate;
    }

    public void setGoals_rate(String goals_rate) {
        this.goals_rate = goals_rate;
    }

    public String getAssist_rate() {
        return assist_rate;
    }

    public void setAssist_rate(String assist_rate) {
        this.assist_rate = assist_rate;
    }
}

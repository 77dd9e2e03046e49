/*
 * Attendance counts for three kinds of events, each a four-element string list in the fixed order
 * total, attended, leave, absent; e.g. ["10","7","2","1"] means 7 of 10 attended.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 出勤统计：赛事、比赛、活动各为 [总数, 出勤, 请假, 缺席]
 */
public class SeeeionDetails {
    /**
     * Elements are strings; parse each one before summing or computing a rate.
     */
    private List<String> match;
    private List<String> battle;
    private List<String> other;

    public List<String> getMatch() {
        return match;
    }

    public void setMatch(List<String> match) {
        this.match = match;
    }

    public List<String> getBattle() {
        return battle;
    }

    public void setBattle(List<String> battle) {
        this.battle = battle;
    }

    public List<String> getOther() {
        return other;
    }

    public void setOther(List<String> other) {
        this.other = other;
    }
}

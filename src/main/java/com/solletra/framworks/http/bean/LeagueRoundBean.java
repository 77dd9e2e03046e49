/*
 * Holds the highest round numbers for a league's stages: one int for the group stage and a list of
 * ints for the knockout stage.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * @Title: LeagueRoundBean
 * @Package com.solletra.framworks.http.bean
 * @Description: 联赛轮数
 */
public class LeagueRoundBean extends BaseBean{
    //小组赛最大轮数
    private int groupMaxRound;
    //淘汰赛最大轮数
    private List<Integer> kickMaxRound;

    public int getGroupMaxRound() {
        return groupMaxRound;
    }

    public void setGroupMaxRound(int groupMaxRound) {
        this.groupMaxRound = groupMaxRound;
    }

    /**
     * Null until setKickMaxRound is called, whereas the int groupMaxRound reads 0 when never set.
     */
    public List<Integer> getKickMaxRound() {
        return kickMaxRound;
    }

    public void setKickMaxRound(List<Integer> kickMaxRound) {
        this.kickMaxRound = kickMaxRound;
    }
}

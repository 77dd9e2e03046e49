/*
 * One player in a lineup, holding the name, the playerNo string and the battleHeaderImg image.
 */
package com.solletra.framworks.http.bean;

/**
 * 阵容中的球员
 */
public class PlayerLineUp {
    private String playerName;
    /**
     * A string, so values such as "07" keep their leading zero.
     */
    private String playerNo;
    private String battleHeaderImg;

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerNo() {
        return playerNo;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }

    public String getBattleHeaderImg() {
        return battleHeaderImg;
    }

    public void setBattleHeaderImg(String battleHeaderImg) {
        this.battleHeaderImg = battleHeaderImg;
    }
}

/*
 * Player detail response. It inherits the user profile fields of GetUserDataBean and adds the user
 * and player ids, sex, age, city, fan count, certification state and the nested match statistics.
 */
package com.solletra.framworks.http.bean;

/**
 * 球员详情：用户资料（userHeaderImg, nickName, site, weight, height 等见 GetUserDataBean）
 * 加上球员的统计信息
 */
public class PlayerDeatil extends GetUserDataBean {
    private String user;//用户id
    private String playerId;
    /**
     * Compare with "1" and "2" as strings; any other value, including null, matches neither.
     */
    private String sex;//"1" 男，"2" 女
    /**
     * age and fansCount are strings, so parse them before arithmetic, e.g. Integer.parseInt("12")
     * gives 12.
     */
    private String age;
    private String city;
    private String fansCount;
    /**
     * An int, so a state that was never set reads as 0; this class defines no state values.
     */
    private int certification;//认证状态
    /**
     * Nested statistics object; it stays null when never set.
     */
    private PlayerMatchDataInfo matchData;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public PlayerMatchDataInfo getMatchData() {
        return matchData;
    }

    public void setMatchData(PlayerMatchDataInfo matchData) {
        this.matchData = matchData;
    }
}

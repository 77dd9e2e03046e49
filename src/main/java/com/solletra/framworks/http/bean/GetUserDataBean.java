/*
 * User profile payload carried in GetUserInfoBean's data. Every field is a String, including
 * values such as weight, height and point, so parsing and format checks fall to callers. Accessors
 * only read and write. The role, freePlayer and completed accessors sit above their field
 * declarations, which Java allows.
 */
package com.solletra.framworks.http.bean;

public class GetUserDataBean {
    private String uniformSize;//球衣尺码
    /**
     * Image fields hold whatever reference the server returns; nothing here loads or checks them.
     */
    private String userHeaderImg;
    private String tacticalBoardHeaderImg;//球队头像
    private String site;//场上位置
    /**
     * Weight and height are text with no unit or range checks, so empty or non-numeric values pass
     * through unchanged.
     */
    private String weight;//体重
    private String height;//身高
    /**
     * The birthday string keeps whatever date format it was given.
     */
    private String birthday;
    private String role;
    public String getRole(){
        return role;
    }
    public String getFreePlayer(){
        return freePlayer;
    }
    public String getCompleted(){
        return completed;
    }

    public void setRole(String role){
        this.role = role;
    }

    public void setFreePlayer(String freePlayer){
        this.freePlayer = freePlayer;
    }
    public void setCompleted(String completed){
        this.completed = completed;
    }

    private String realName;//球员姓名
    private String battleHeaderImg;//背景头像
    /**
     * Points are text, so parse them before doing arithmetic; a null or empty value makes
     * Integer.parseInt throw.
     */
    private String point;//积分
    private String nickName;
    /**
     * status, freePlayer and completed are opaque strings with no constants defined here, so
     * compare them as text.
     */
    private String status;
    private String freePlayer;
    private String completed;


    public String getRealName() {
        return realName;
    }

    public String getPoint() {
        return point;
    }

    public String getBattleHeaderImg() {
        return battleHeaderImg;
    }

    public String getTacticalBoardHeaderImg() {
        return tacticalBoardHeaderImg;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public String getUniformSize() {
        return uniformSize;
    }

    public String getSite() {
        return site;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickName() {
        return nickName;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setBattleHeaderImg(String battleHeaderImg) {
        this.battleHeaderImg = battleHeaderImg;
    }

    public void setTacticalBoardHeaderImg(String tacticalBoardHeaderImg) {
        this.tacticalBoardHeaderImg = tacticalBoardHeaderImg;
    }

    /**
     * The parameter's lowercase spelling differs from the field, but it still assigns
     * userHeaderImg.
     */
    public void setUserHeaderImg(String userheaderImg) {
        this.userHeaderImg = userheaderImg;
    }

    public void setUniformSize(String uniformSize) {
        this.uniformSize = uniformSize;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

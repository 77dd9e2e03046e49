/*
 * Plain data holder for the user profile returned at login, with one getter and setter per String
 * field and no logic.
 */
package com.solletra.framworks.http.bean;

/**
 * 登录返回的用户信息
 */
public class UserForLogin {
    private String user;//用户id
    /**
     * Separate from the user id above; neither id is derived from the other here.
     */
    private String playerId;
    /**
     * Kept as text, so leading zeros or a plus sign survive unchanged.
     */
    private String phoneNo;
    private String nickName;
    private String realName;
    private String userHeaderImg;
    /**
     * No fixed set of values is enforced for the role string.
     */
    private String role;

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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}

/*
 * Carries a user's editable profile fields as Strings, alongside whatever BaseBean holds, with one
 * getter and one setter per field. Nothing here validates, converts or formats a value: each
 * field, including the token and the image references, is just what the last setter call stored,
 * or null if none ran.
 */
package com.solletra.framworks.http.bean;

public class UpdateUserInfoBean extends BaseBean {
    /**
     * The request manager in this document leaves any parameter with exactly this key out of the
     * cache ids it builds, so a value under this name never changes which cache entry is used.
     */
    private String csrfmiddlewaretoken;  //跨站请求伪造保护
    private String uid;                 //用户ID
    private String realName;            //用户的真实姓名
    private String nickName;            //球员的昵称
    private String sex;                 //性别
    /**
     * Birthday, height and weight are kept as text, so their format and units are whatever the
     * caller stores; no conversion happens here.
     */
    private String birthday;            //用户生日
    private String height;              //身高
    private String weight;              //体重
    private String site;                // 活动范围
    private String uniformSize;         // 球衣尺码
    private String identityNumber;      // 身份证号
    /**
     * The three image fields hold whatever string the caller supplies; nothing here loads or
     * decodes image data.
     */
    private String userHeaderImg;       // 用户头像
    private String tacticalBoardHeaderImg;  // 战术板背景图像
    private String battleHeaderImg;         // 我的战斗力背景图像

    public String getCsrfmiddlewaretoken() {
        return csrfmiddlewaretoken;
    }

    public String getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getSite() {
        return site;
    }

    public String getUniformSize() {
        return uniformSize;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public String getTacticalBoardHeaderImg() {
        return tacticalBoardHeaderImg;
    }

    public String getBattleHeaderImg() {
        return battleHeaderImg;
    }

    /**
     * The setters come in a different order from the getters; order has no effect, since each one
     * only overwrites its own field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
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

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCsrfmiddlewaretoken(String csrfmiddlewaretoken) {
        this.csrfmiddlewaretoken = csrfmiddlewaretoken;
    }

    public void setBattleHeaderImg(String battleHeaderImg) {
        this.battleHeaderImg = battleHeaderImg;
    }

    public void setTacticalBoardHeaderImg(String tacticalBoardHeaderImg) {
        this.tacticalBoardHeaderImg = tacticalBoardHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }
}

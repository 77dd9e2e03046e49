/*
 * One user who liked a circle post, identified by uid and shown with their avatar image.
 */
package com.solletra.framworks.http.bean;

/**
 * 点赞的用户
 */
public class LikeInfo {
    private String uid;
    private String userHeadImg;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }
}

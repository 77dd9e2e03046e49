/*
 * One post in the circle feed: author, text, time, comment and like counts, attached photos, users
 * who liked it, and the team or league it came from.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 圈子动态
 */
public class CircleListInfo {
    private String forumId;
    private String uid;
    private String nickName;
    private String userHeaderImg;
    private String date;
    private String content;
    /**
     * The counts are sent as numbers in their own fields and are not derived from the sizes of the
     * photo and like lists.
     */
    private int commentCount;
    private int likeCount;
    /**
     * photo and like stay null when never set, so callers must check before iterating.
     */
    private List<PhotoInfo> photo;
    private List<LikeInfo> like;
    private String teamId;//来自球队
    private String teamName;
    private String leagueId;//来自赛事
    private String leagueName;

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Primitive int, so a count that was never set reads as 0, not null.
     */
    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Primitive int; an unset like count reads as 0.
     */
    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen through this
     * object.
     */
    public List<PhotoInfo> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoInfo> photo) {
        this.photo = photo;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<LikeInfo> getLike() {
        return like;
    }

    public void setLike(List<LikeInfo> like) {
        this.like = like;
    }

    /**
     * teamId and teamName form one source pair, leagueId and leagueName the other; check which id
     * is non-null to choose the label.
     */
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }
}

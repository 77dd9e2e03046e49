/*
 * A comment on a circle post; parent nests another CommentInfo holding the comment being replied
 * to, so a reply carries its target inside it.
 */
package com.solletra.framworks.http.bean;

/**
 * 圈子评论；parent 为被回复的评论（无回复时 uid 为空）
 */
public class CommentInfo {
    private String commentId;
    private String uid;
    private String nickName;
    private String userHeadImg;
    private String content;
    private String date;
    /**
     * A comment that is not a reply still carries a parent, whose uid is empty, so test the
     * parent's uid; a null parent must also be handled.
     */
    private CommentInfo parent;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the nested object itself, so edits made through it change this comment's parent.
     */
    public CommentInfo getParent() {
        return parent;
    }

    public void setParent(CommentInfo parent) {
        this.parent = parent;
    }
}

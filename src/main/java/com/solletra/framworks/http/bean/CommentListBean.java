/*
 * Status plus the comments of one circle post, each a CommentInfo.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 圈子评论列表
 */
public class CommentListBean extends BaseBean {
    private List<CommentInfo> data;

    public List<CommentInfo> getData() {
        return data;
    }

    public void setData(List<CommentInfo> data) {
        this.data = data;
    }
}

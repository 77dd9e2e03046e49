/*
 * Unread flags by position; index i belongs to the i-th message category, so the list order must
 * match the category order.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

/**
 * 各类消息是否有未读，按消息分类依次排列
 */
public class HasMessageBean extends BaseBean {
    private List<Boolean> data;

    public List<Boolean> getData() {
        return data;
    }

    public void setData(List<Boolean> data) {
        this.data = data;
    }
}

package com.solletra.framworks.http.bean;

/**
 * 裁判执法的比赛（RefereeMatchesBean 的元素，目前没有调用方读取其字段）
 */
public class RefereeMatch {
}

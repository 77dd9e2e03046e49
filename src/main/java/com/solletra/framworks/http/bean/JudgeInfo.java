package com.solletra.framworks.http.bean;

/**
 * 裁判（JudgerListBean 的元素，目前没有调用方读取其字段）
 */
public class JudgeInfo {
}

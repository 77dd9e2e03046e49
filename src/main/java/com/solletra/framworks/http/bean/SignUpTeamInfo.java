package com.solletra.framworks.http.bean;

/**
 * 报名参赛的球队，字段见 TeamSimpleInfo
 */
public class SignUpTeamInfo extends TeamSimpleInfo {
}

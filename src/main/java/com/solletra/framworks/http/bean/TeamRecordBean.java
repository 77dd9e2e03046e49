package com.solletra.framworks.http.bean;

/**
 * 球队历史比赛，与 MatchListBean 同构
 */
public class TeamRecordBean extends MatchListBean {
}

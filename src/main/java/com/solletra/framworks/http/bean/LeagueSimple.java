package com.solletra.framworks.http.bean;

/**
 * 赛事选择列表中的赛事（leagueId, leagueName），字段见 MyLeagueInfo
 */
public class LeagueSimple extends MyLeagueInfo {
}

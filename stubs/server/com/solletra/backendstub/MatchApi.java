// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// Matches, challenges and team activities: creating, answering, signing up, attendance and
// line-ups, recording results; invitation games; match lists of teams and players; schedules.
package com.solletra.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solletra.imatch.constant.Constants.Urls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static com.solletra.backendstub.AccountApi.me;

class MatchApi {

    private final Store s;
    private final Views v;

    MatchApi(BackendServer server) {
        s = server.store;
        v = server.views;
        server.on(Urls.createMatch, this::createMatch);
        server.on(Urls.createActivity, this::createActivity);
        server.on(Urls.GET_MATCH_DETAIL, this::detail);
        server.on(Urls.agreeOrRejectTeamBattle, this::answerInvitation);
        server.on(Urls.responseBattle, this::answerChallenge);
        server.on(Urls.challengeMatchHasSignTeams, this::challengers);
        server.on(Urls.setChallengeFighter, this::pickChallenger);
        server.on(Urls.GetChallengeList, this::challenges);
        server.on(Urls.challengeMatchHistory, r -> J.ok(finished(r.seg(0), false)));
        server.on(Urls.EditMatchInfos, this::edit);
        server.on(Urls.CancelMatch, r -> cancel(r, "比赛"));
        server.on(Urls.DEL_PARTY, r -> cancel(r, "活动"));
        server.on(Urls.getAttendanceStatus, this::myStatus);
        server.on(Urls.GetMatchAttendace, this::attendance);
        server.on(Urls.TEAM_MATCH_PLAYER, this::attendance);
        server.on(Urls.signUpMatch, r -> signUp(r, "0"));
        server.on(Urls.askForLeaveMatch, r -> signUp(r, "2"));
        server.on(Urls.cancelSignUpMatch, this::cancelSignUp);
        server.on(Urls.ensureAttendance, r -> markApplies(r, false));
        server.on(Urls.setFirstLine, r -> markApplies(r, true));
        server.on(Urls.RejectFirstLine, this::rejectFirstLine);
        server.on(Urls.sponsorStartMatch, this::start);
        server.on(Urls.GET_MATCH_INFO, this::events);
        server.on(Urls.matchResultInfos, this::events);
        server.on(Urls.POST_MATCH_SCORE, this::postScore);
        server.on(Urls.EDIT_MATCH_SCORE, this::editEvent);
        server.on(Urls.DEL_MATCH_INFO, this::deleteEvent);
        server.on(Urls.GET_TEAM_LATEST_MATCHES, this::latest);
        server.on(Urls.GET_TEAM_HISTORY, r -> J.ok(finished(r.seg(0), true)));
        server.on(Urls.GET_USER_HISTORY, this::userHistory);
        server.on(Urls.GET_USER_MATCH_DETAIL, this::userHistory);
        server.on(Urls.getUserSchedules, this::schedules);
        server.on(Urls.CreateInvitationGame, this::createDateMatch);
        server.on(Urls.SEARCH_DATEMATCH, this::searchDateMatches);
        server.on(Urls.GetInvitationGameDetail, r -> J.ok(v.dateMatch(dateMatch(r.seg(0)), true)));
        server.on(Urls.JOIN_DATEMATCH, this::joinDateMatch);
        server.on(Urls.CLOSE_DATEMATCH, this::closeDateMatch);
        server.on(Urls.GET_USER_INVITATION, this::userDateMatches);
    }

    private Store.Match match(String id) {
        Store.Match m = id == null ? null : s.matches.get(id);
        if (m == null) throw new J.Fail("比赛不存在");
        if (m.cancelled) throw new J.Fail("比赛已取消");
        return m;
    }

    /** A cancelled match still opens from the messages that name it. */
    private JsonElement detail(Req r) {
        Store.Match m = r.seg(0) == null ? null : s.matches.get(r.seg(0));
        if (m == null) throw new J.Fail("比赛不存在");
        return J.ok(v.match(m, null));
    }

    private Store.Team ledTeam(Req r, String teamId) {
        Store.Team t = s.team(teamId);
        if (t == null) throw new J.Fail("球队不存在");
        if (!s.isLeader(t, me(r).uid)) throw new J.Fail("只有领队可以进行该操作");
        return t;
    }

    private void tellPlayers(Store.Match m, String except, String title, String content) {
        for (String teamId : s.sides(m)) {
            List<String> uids = new ArrayList<>();
            for (Store.Member x : s.members(s.teams.get(teamId))) uids.add(x.uid);
            s.messageAll(uids, except, 3, 3, title, content, "matchId", m.id, "match_type", m.type, "applyTeamId", teamId);
        }
    }

    private String teamName(String teamId) {
        Store.Team t = s.teams.get(teamId);
        return t == null ? "" : t.name;
    }

    /* ------------------------------ creating and answering ------------------------------ */

    /**
     * A chosen opponent team is invited (challenge, status "4" until it answers); an opponent by
     * name only makes a friendly match; no opponent opens a challenge (status "3").
     */
    private JsonElement createMatch(Req r) {
        Store.Team home = ledTeam(r, r.p("homeTeam"));
        if (r.p("matchDate") == null) throw new J.Fail("请填写比赛时间");
        Store.Team visitor = s.team(r.p("visitingTeam"));
        if (visitor == home) throw new J.Fail("不能和自己的球队比赛");
        Store.Match m = newMatch(r, home);
        m.city = r.p("matchCity", "");
        m.contact = r.p("contact", "");
        m.form = Store.toInt(r.p("matchForm", "0"));
        if (visitor != null) {
            m.type = "2";
            m.status = "4";
            m.visitor = visitor.id;
            s.messageAll(s.owners(visitor), null, 5, 2, "比赛邀请", home.name + "邀请" + visitor.name + "进行比赛，时间："
                    + m.date + "，地点：" + m.address, "matchId", m.id, "teamId", visitor.id);
        } else if (r.p("visitingTeamName") != null) {
            m.type = "3";
            m.visitorName = r.p("visitingTeamName");
        } else {
            m.type = "2";
            m.status = "3";
        }
        tellPlayers(m, me(r).uid, "新的比赛", home.name + "有新的比赛：" + m.date + " " + m.address);
        return J.ok(J.o("matchId", m.id));
    }

    private Store.Match newMatch(Req r, Store.Team home) {
        Store.Match m = new Store.Match();
        m.id = s.id();
        m.home = home.id;
        m.date = r.p("matchDate");
        m.address = r.p("address", "");
        m.detail = r.p("matchDetail", "");
        m.fee = Store.toInt(r.p("matchFee", "0"));
        m.created = Store.now();
        s.matches.put(m.id, m);
        return m;
    }

    private JsonElement createActivity(Req r) {
        Store.Team home = ledTeam(r, r.p("homeTeam"));
        if (r.p("matchDate") == null || r.p("matchTitle") == null) throw new J.Fail("请填写活动名称和时间");
        Store.Match m = newMatch(r, home);
        m.type = "4";
        m.title = r.p("matchTitle");
        m.city = home.address;
        tellPlayers(m, me(r).uid, "球队活动", home.name + "发起了活动：" + m.title + "，" + m.date);
        return J.ok(J.o("matchId", m.id));
    }

    /** The invited team accepts (answer 1) or declines, which opens the challenge to all. */
    private JsonElement answerInvitation(Req r) {
        Store.Match m = match(r.p("matchId"));
        Store.Team t = ledTeam(r, r.p("teamId"));
        if (!"4".equals(m.status) || !t.id.equals(m.visitor)) throw new J.Fail("该邀请已失效");
        boolean yes = "1".equals(r.p("answer"));
        if (yes) {
            m.status = "0";
        } else {
            m.visitor = null;
            m.status = "3";
        }
        s.messageAll(s.owners(s.teams.get(m.home)), null, 3, 3, "邀请结果",
                t.name + (yes ? "接受" : "拒绝") + "了比赛邀请", "matchId", m.id, "match_type", m.type, "applyTeamId", m.home);
        if (yes) tellPlayers(m, me(r).uid, "新的比赛", teamName(m.home) + " VS " + t.name + "：" + m.date);
        return J.ok();
    }

    /** A team answers an open challenge; the challenger picks among those that answered. */
    private JsonElement answerChallenge(Req r) {
        Store.Match m = match(r.p("matchId"));
        Store.Team t = ledTeam(r, r.p("teamId"));
        if (!"2".equals(m.type) || !"3".equals(m.status)) throw new J.Fail("该挑战已结束");
        if (t.id.equals(m.home)) throw new J.Fail("不能应战自己球队的挑战");
        if (m.challengers.contains(t.id)) throw new J.Fail("您的球队已经应战");
        m.challengers.add(t.id);
        s.messageAll(s.owners(s.teams.get(m.home)), null, 3, 3, "应战", t.name + "应战了您的挑战",
                "matchId", m.id, "match_type", m.type, "applyTeamId", m.home);
        return J.ok();
    }

    private JsonElement challengers(Req r) {
        Store.Match m = match(r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        for (String id : m.challengers) {
            if (s.team(id) != null) list.add(v.teamSimple(s.team(id)));
        }
        return J.ok(list);
    }

    private JsonElement pickChallenger(Req r) {
        Store.Match m = match(r.p("matchId"));
        ledTeam(r, m.home);
        if (!"3".equals(m.status) || !m.challengers.contains(r.p("teamId"))) throw new J.Fail("该球队没有应战");
        m.visitor = r.p("teamId");
        m.status = "0";
        tellPlayers(m, me(r).uid, "挑战成立", teamName(m.home) + " VS " + teamName(m.visitor) + "：" + m.date);
        return J.ok();
    }

    /** Open challenges, by city, newest first; paged. */
    private JsonElement challenges(Req r) {
        String status = r.p("status", "3");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Match m : newestFirst(s.matches.values())) {
            if (m.cancelled || !"2".equals(m.type) || !status.equals(s.status(m))) continue;
            if (r.p("city") != null && !Store.sameCity(r.p("city"), m.city)) continue;
            list.add(v.match(m, null));
        }
        return J.page(list, r, "page");
    }

    private JsonElement edit(Req r) {
        Store.Match m = match(r.p("matchId"));
        ledTeam(r, m.home);
        if (r.p("matchDate") != null) m.date = r.p("matchDate");
        if (r.p("address") != null) m.address = r.p("address");
        tellPlayers(m, me(r).uid, "比赛变更", "比赛时间地点变更为：" + m.date + " " + m.address);
        return J.ok();
    }

    private JsonElement cancel(Req r, String what) {
        Store.Match m = match(r.p("matchId"));
        ledTeam(r, m.home);
        m.cancelled = true;
        tellPlayers(m, me(r).uid, what + "取消", what + "（" + m.date + "）已取消：" + r.p("reason", ""));
        return J.ok();
    }

    /* ------------------------------ sign-up and attendance ------------------------------ */

    /** AttendanceStatus of the caller in one team of the match. */
    private JsonElement myStatus(Req r) {
        Store.Match m = match(r.p("matchId"));
        Store.Team t = s.team(r.p("teamId"));
        Store.User u = r.user;
        Store.Member mem = u == null ? null : s.member(t, u.uid);
        boolean joined = mem != null && s.sides(m).contains(t.id);
        Store.Apply a = joined ? s.apply(m, t.id, u.uid) : null;
        return J.ok(J.o("joined", joined, "playerRole", mem == null ? "" : String.valueOf(mem.role),
                "appear", a == null ? "" : a.appear));
    }

    /**
     * PlayerInMatch / NewPlayerInfo for each member of the team: appear 0 signed, 1 attended,
     * 2 on leave, 3 not answered; status "1" for the starting line-up.
     */
    private JsonElement attendance(Req r) {
        Store.Match m = match(r.seg(0));
        Store.Team t = s.teams.get(r.p("teamId", m.home));
        if (t == null) throw new J.Fail("球队不存在");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Member mem : s.members(t)) {
            JsonObject o = v.player(s.user(mem.uid), t);
            Store.Apply a = s.apply(m, t.id, mem.uid);
            o.addProperty("appear", a == null ? 3 : Store.toInt(a.appear));
            o.addProperty("matchApplyId", a == null ? "" : a.id);
            o.addProperty("status", a != null && a.first ? "1" : "0");
            list.add(o);
        }
        return J.ok(list);
    }

    /** Signs the player up ("0") or asks for leave ("2") for the team's side. */
    private JsonElement signUp(Req r, String appear) {
        Store.User u = me(r);
        Store.Match m = match(r.p("matchId"));
        String teamId = r.p("teamId");
        if (!s.sides(m).contains(teamId) || s.member(s.team(teamId), u.uid) == null) {
            throw new J.Fail("您不是参赛球队的队员");
        }
        if ("2".equals(m.status)) throw new J.Fail("比赛已结束");
        Store.Apply a = s.apply(m, teamId, u.uid);
        if (a == null) {
            a = new Store.Apply();
            a.id = s.id();
            a.matchId = m.id;
            a.teamId = teamId;
            a.uid = u.uid;
            m.applies.add(a);
        }
        a.appear = appear;
        if ("2".equals(appear)) a.first = false;
        return J.ok();
    }

    private JsonElement cancelSignUp(Req r) {
        Store.User u = me(r);
        Store.Match m = match(r.p("matchId"));
        Store.Apply a = s.apply(m, r.p("teamId", ""), u.uid);
        if (a == null) throw new J.Fail("您还没有报名");
        m.applies.remove(a);
        return J.ok();
    }

    /**
     * The listed sign-ups of the team attended (or start, for the line-up); the team's other
     * signed-up players did not (or are substitutes).
     */
    private JsonElement markApplies(Req r, boolean firstLine) {
        Store.Match m = match(r.p("matchId"));
        Store.Team t = ledTeam(r, r.p("teamId"));
        List<String> ids = Arrays.asList(r.p("matchApplyIdList", "").split(","));
        for (Store.Apply a : m.applies) {
            if (!a.teamId.equals(t.id) || "2".equals(a.appear)) continue;
            boolean listed = ids.contains(a.id);
            if (firstLine) a.first = listed;
            else a.appear = listed ? "1" : "0";
        }
        return J.ok();
    }

    /** The league's organiser sends a line-up back to the team. */
    private JsonElement rejectFirstLine(Req r) {
        Store.Match m = match(r.p("matchId"));
        sponsorOf(r, m);
        for (Store.Apply a : m.applies) {
            if (a.teamId.equals(r.p("teamId"))) a.first = false;
        }
        Store.Team t = s.teams.get(r.p("teamId"));
        if (t != null) {
            s.messageAll(s.owners(t), null, 3, 3, "首发被驳回", "赛事主办方驳回了" + t.name + "的首发名单，请重新设置",
                    "matchId", m.id, "match_type", m.type, "applyTeamId", t.id);
        }
        return J.ok();
    }

    private Store.League sponsorOf(Req r, Store.Match m) {
        Store.League l = s.league(m.leagueId);
        if (l == null || !me(r).uid.equals(l.sponsorUid)) throw new J.Fail("只有赛事主办方可以进行该操作");
        return l;
    }

    private JsonElement start(Req r) {
        Store.Match m = match(r.p("matchId"));
        sponsorOf(r, m);
        if ("2".equals(m.status)) throw new J.Fail("比赛已结束");
        m.status = "1";
        return J.ok();
    }

    /* ------------------------------ results ------------------------------ */

    /** The match's events, of one team when teamId is given. */
    private JsonElement events(Req r) {
        Store.Match m = match(r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        List<Store.Event> events = new ArrayList<>(m.events);
        events.sort((a, b) -> a.minute - b.minute);
        for (Store.Event e : events) {
            if (r.p("teamId") == null || r.p("teamId").equals(e.teamId)) list.add(v.event(e));
        }
        return J.ok(list);
    }

    /** A leader of a side, or the league's organiser, records the match. */
    private void mayRecord(Req r, Store.Match m) {
        Store.User u = me(r);
        Store.League l = s.league(m.leagueId);
        if (l != null && u.uid.equals(l.sponsorUid)) return;
        for (String teamId : s.sides(m)) {
            if (s.isLeader(s.teams.get(teamId), u.uid)) return;
        }
        throw new J.Fail("您无权录入该比赛");
    }

    /** With type: a goal (0, with assistPlayer), red (1), yellow (2) or own goal (4); else the score. */
    private JsonElement postScore(Req r) {
        Store.Match m = match(r.p("matchId"));
        mayRecord(r, m);
        if (r.p("type") != null) {
            Store.Event e = new Store.Event();
            e.id = s.id();
            e.matchId = m.id;
            e.type = Store.toInt(r.p("type"));
            e.teamId = r.p("teamId", m.home);
            e.playerId = r.p("playerId");
            e.assistId = r.p("assistPlayer");
            e.minute = Store.toInt(r.p("minute", "0"));
            m.events.add(e);
            return J.ok(J.o("matchInfoId", e.id));
        }
        if (r.p("htScore") == null || r.p("vtScore") == null) throw new J.Fail("请填写比分");
        m.htScore = String.valueOf(Store.toInt(r.p("htScore")));
        m.vtScore = String.valueOf(Store.toInt(r.p("vtScore")));
        m.status = "2";
        tellPlayers(m, me(r).uid, "比赛结果", teamName(m.home) + " " + m.htScore + " - " + m.vtScore + " "
                + (m.visitor != null ? teamName(m.visitor) : m.visitorName));
        return J.ok();
    }

    private Store.Event event(String id) {
        for (Store.Match m : s.matches.values()) {
            for (Store.Event e : m.events) {
                if (e.id.equals(id)) return e;
            }
        }
        throw new J.Fail("记录不存在");
    }

    private JsonElement editEvent(Req r) {
        Store.Event e = event(r.p("matchInfoId", ""));
        mayRecord(r, s.matches.get(e.matchId));
        if (r.p("playerId") != null) e.playerId = r.p("playerId");
        if (r.params.containsKey("assistPlayer")) e.assistId = r.p("assistPlayer");
        if (r.p("minute") != null) e.minute = Store.toInt(r.p("minute"));
        return J.ok();
    }

    private JsonElement deleteEvent(Req r) {
        Store.Event e = event(r.p("matchInfoId", ""));
        Store.Match m = s.matches.get(e.matchId);
        mayRecord(r, m);
        m.events.remove(e);
        return J.ok();
    }

    /* ------------------------------ match lists ------------------------------ */

    private static List<Store.Match> newestFirst(Iterable<Store.Match> matches) {
        List<Store.Match> list = new ArrayList<>();
        for (Store.Match m : matches) list.add(m);
        list.sort((a, b) -> b.date.compareTo(a.date));
        return list;
    }

    /** The team's matches and activities, newest first, ten at most. */
    private JsonElement latest(Req r) {
        String teamId = r.seg(0);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Match m : newestFirst(s.matches.values())) {
            if (!m.cancelled && s.sides(m).contains(teamId) && list.size() < 10) list.add(v.match(m, teamId));
        }
        return J.ok(list);
    }

    /** The team's finished matches, newest first; with activities when asked. */
    private List<JsonObject> finished(String teamId, boolean activities) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Match m : newestFirst(s.matches.values())) {
            if (m.cancelled || !"2".equals(m.status) || !s.sides(m).contains(teamId)) continue;
            if (!activities && "4".equals(m.type)) continue;
            list.add(v.match(m, teamId));
        }
        return list;
    }

    /**
     * The player's finished matches with their attendance (matchPlayerAppear); GET_USER_MATCH_DETAIL
     * filters by year or year-month, goals (type 0) or assists (type 3), and attendance.
     */
    private JsonElement userHistory(Req r) {
        Store.User u = s.user(r.seg(0) != null ? r.seg(0) : r.p("playerId"));
        if (u == null) throw new J.Fail("该用户不存在");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Match m : newestFirst(s.playedMatches(u))) {
            String teamId = null;
            int appear = 0;
            for (Store.Apply a : m.applies) {
                if (a.uid.equals(u.uid)) {
                    teamId = a.teamId;
                    appear = Store.toInt(a.appear);
                }
            }
            if (r.p("matchYear") != null && !m.date.startsWith(r.p("matchYear") + "-")) continue;
            if (r.p("matchDate") != null && !sameMonth(m.date, r.p("matchDate"))) continue;
            if (r.p("appear") != null && appear != Store.toInt(r.p("appear"))) continue;
            String type = r.p("type");
            if (type != null) {
                boolean found = false;
                for (Store.Event e : m.events) {
                    if (e.type == 0 && ("0".equals(type) ? u.uid.equals(e.playerId) : u.uid.equals(e.assistId))) found = true;
                }
                if (!found) continue;
            }
            JsonObject o = v.match(m, teamId);
            o.addProperty("matchPlayerAppear", appear);
            list.add(o);
        }
        return J.ok(list);
    }

    /** "2016-3" against a "2016-03-12 ..." date. */
    private static boolean sameMonth(String date, String yearMonth) {
        String[] ym = yearMonth.split("-");
        String[] d = date.split("[- ]");
        return ym.length == 2 && d.length >= 2 && Store.toInt(ym[0]) == Store.toInt(d[0])
                && Store.toInt(ym[1]) == Store.toInt(d[1]);
    }

    /**
     * year/month: the days with the caller's matches or invitation games; year/month/day: those
     * of the day (MyScheduleBeanData).
     */
    private JsonElement schedules(Req r) {
        Store.User u = me(r);
        int year = Store.toInt(r.seg(0) == null ? "" : r.seg(0)), month = Store.toInt(r.seg(1) == null ? "" : r.seg(1));
        String day = r.seg(2);
        List<String> myTeams = new ArrayList<>();
        for (Store.Team t : s.teamsOf(u.uid)) myTeams.add(t.id);
        TreeSet<Integer> days = new TreeSet<>();
        List<JsonObject> matches = new ArrayList<>(), games = new ArrayList<>();
        for (Store.Match m : s.matches.values()) {
            if (m.cancelled) continue;
            String mine = null;
            for (String teamId : s.sides(m)) {
                if (myTeams.contains(teamId)) mine = teamId;
            }
            if (mine == null || !inMonth(m.date, year, month)) continue;
            days.add(dayOf(m.date));
            if (day != null && dayOf(m.date) == Store.toInt(day)) matches.add(v.match(m, mine));
        }
        for (Store.DateMatch d : s.dateMatches.values()) {
            if (!d.originator.equals(u.uid) && !d.joiners.contains(u.uid)) continue;
            if (!inMonth(d.date, year, month)) continue;
            days.add(dayOf(d.date));
            if (day != null && dayOf(d.date) == Store.toInt(day)) games.add(v.dateMatch(d, false));
        }
        if (day == null) return J.ok(days);
        return J.ok(J.o("match", matches, "date_match", games));
    }

    private static boolean inMonth(String date, int year, int month) {
        String[] d = date.split("[- ]");
        return d.length >= 3 && Store.toInt(d[0]) == year && Store.toInt(d[1]) == month;
    }

    private static int dayOf(String date) {
        return Store.toInt(date.split("[- ]")[2]);
    }

    /* ------------------------------ invitation games ------------------------------ */

    private Store.DateMatch dateMatch(String id) {
        Store.DateMatch d = id == null ? null : s.dateMatches.get(id);
        if (d == null) throw new J.Fail("约球不存在");
        return d;
    }

    private JsonElement createDateMatch(Req r) {
        Store.User u = me(r);
        if (r.p("date") == null || r.p("address") == null) throw new J.Fail("请填写时间和地点");
        Store.DateMatch d = new Store.DateMatch();
        d.id = s.id();
        d.originator = u.uid;
        d.date = r.p("date");
        d.city = r.p("city", "");
        d.address = r.p("address");
        d.contact = r.p("contact", "");
        d.fee = Store.toInt(r.p("fee", "0"));
        d.info = r.p("info", "");
        s.dateMatches.put(d.id, d);
        return J.ok(J.o("dateMatchId", d.id));
    }

    private JsonElement searchDateMatches(Req r) {
        List<JsonObject> list = new ArrayList<>();
        List<Store.DateMatch> all = new ArrayList<>(s.dateMatches.values());
        all.sort((a, b) -> a.date.compareTo(b.date));
        for (Store.DateMatch d : all) {
            if (r.p("status") != null && !r.p("status").equals(s.status(d))) continue;
            if (r.p("city") != null && !Store.sameCity(r.p("city"), d.city)) continue;
            list.add(v.dateMatch(d, false));
        }
        return J.page(list, r, "page");
    }

    private JsonElement joinDateMatch(Req r) {
        Store.User u = me(r);
        Store.DateMatch d = dateMatch(r.p("dateMatchId"));
        if (!"0".equals(s.status(d))) throw new J.Fail("该约球已结束");
        if (d.originator.equals(u.uid)) throw new J.Fail("不能报名自己发起的约球");
        if (d.joiners.contains(u.uid)) throw new J.Fail("您已经报名");
        d.joiners.add(u.uid);
        s.message(d.originator, 1, 1, "约球报名", u.nickName + "报名了您在" + d.date + "的约球", "playerId", u.uid,
                "playerIcon", u.head);
        return J.ok();
    }

    private JsonElement closeDateMatch(Req r) {
        Store.User u = me(r);
        Store.DateMatch d = dateMatch(r.p("dateMatchId"));
        if (!d.originator.equals(u.uid)) throw new J.Fail("只有发起者可以结束约球");
        d.status = "2";
        return J.ok();
    }

    /** The invitation games the player started or joined, newest first. */
    private JsonElement userDateMatches(Req r) {
        String uid = r.seg(0) != null ? r.seg(0) : me(r).uid;
        List<Store.DateMatch> all = new ArrayList<>(s.dateMatches.values());
        all.sort((a, b) -> b.date.compareTo(a.date));
        List<JsonObject> list = new ArrayList<>();
        for (Store.DateMatch d : all) {
            if (d.originator.equals(uid) || d.joiners.contains(uid)) list.add(v.dateMatch(d, false));
        }
        return J.ok(list);
    }
}

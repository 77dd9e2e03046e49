// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// Leagues: creating, listing, a league's page and teams, applications and invitations, the
// organiser's console, rounds and schedules. The schedules themselves come from the league web
// portal (backend-data.json).
package com.solletra.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solletra.imatch.constant.Constants.Urls;

import java.util.ArrayList;
import java.util.List;

import static com.solletra.backendstub.AccountApi.me;

class LeagueApi {

    private final Store s;
    private final Views v;

    LeagueApi(BackendServer server) {
        s = server.store;
        v = server.views;
        server.on(Urls.createLeagueUrl, this::create);
        server.on(Urls.leaguesDetailListUrl, this::list);
        server.on(Urls.getLeagueInfoUrl, r -> J.ok(v.league(league(r.seg(0)))));
        server.on(Urls.getLegueTeams, this::teams);
        server.on(Urls.joinLeagueUrl, this::join);
        server.on(Urls.SponsorInviteTeam, this::invite);
        server.on(Urls.checkLeagueTeam, this::answer);
        server.on(Urls.getLeagueApplyList, this::applications);
        server.on(Urls.MY_JOINED_LEAGUE, r -> J.ok(joined(r.seg(0), true)));
        server.on(Urls.GET_MY_JOINED_LEAGUE, r -> J.ok(joined(r.seg(0), false)));
        server.on(Urls.myLeagues, this::sponsored);
        server.on(Urls.LEAGUE_MAX_ROUND, this::rounds);
        server.on(Urls.matchPlansUrl, this::plans);
        server.on(Urls.getMyCheckPlayerMatches, this::toCheck);
    }

    private Store.League league(String id) {
        Store.League l = s.league(id);
        if (l == null) throw new J.Fail("赛事不存在");
        return l;
    }

    private Store.League sponsored(Req r, String leagueId) {
        Store.League l = league(leagueId);
        if (!me(r).uid.equals(l.sponsorUid)) throw new J.Fail("只有赛事主办方可以进行该操作");
        return l;
    }

    /** The caller hosts the new league; it opens for sign-up. */
    private JsonElement create(Req r) {
        Store.User u = me(r);
        if (r.p("leagueName") == null) throw new J.Fail("请填写赛事名称");
        for (Store.League l : s.leagues.values()) {
            if (l.name.equals(r.p("leagueName"))) throw new J.Fail("赛事名称已存在");
        }
        Store.League l = new Store.League();
        l.id = s.id();
        l.name = r.p("leagueName");
        l.shortName = l.name;
        l.sponsorUid = u.uid;
        l.date = r.p("leagueDate", "");
        l.form = Store.toInt(r.p("leagueForm", "0"));
        l.type = r.p("leagueType", "0");
        l.intro = r.p("briefIntroduction", "");
        l.city = r.p("leagueCity", "");
        l.contact = r.p("leagueContact", "");
        l.certification = "true".equalsIgnoreCase(r.p("certification", ""));
        s.leagues.put(l.id, l);
        s.message(u.uid, 0, 0, "赛事创建成功", "赛事" + l.name + "已创建，请登录赛事管理网站安排赛程。");
        return J.ok(J.o("leagueId", l.id));
    }

    /** By city and leagueSchedule, newest first; paged. */
    private JsonElement list(Req r) {
        List<Store.League> all = new ArrayList<>(s.leagues.values());
        List<JsonObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.League l = all.get(i);
            if (r.p("leagueCity") != null && !Store.sameCity(r.p("leagueCity"), l.city)) continue;
            if (r.p("leagueSchedule") != null && !r.p("leagueSchedule").equals(l.schedule)) continue;
            list.add(v.league(l));
        }
        return J.page(list, r, "page");
    }

    /** TeamSimpleInfo of the approved teams, with their group. */
    private JsonElement teams(Req r) {
        Store.League l = league(r.p("leagueId"));
        List<JsonObject> list = new ArrayList<>();
        for (Store.LeagueApply a : s.leagueTeams(l)) list.add(leagueTeam(a));
        return J.ok(list);
    }

    private JsonObject leagueTeam(Store.LeagueApply a) {
        JsonObject o = v.teamSimple(s.teams.get(a.teamId));
        o.addProperty("leagueId", a.leagueId);
        o.addProperty("leagueApplyId", a.id);
        o.addProperty("teamGroup", a.group);
        o.addProperty("invite_status", String.valueOf(a.status));
        return o;
    }

    private Store.LeagueApply existing(Store.League l, String teamId) {
        for (Store.LeagueApply a : s.leagueApplies.values()) {
            if (a.leagueId.equals(l.id) && a.teamId.equals(teamId) && a.status != 2) return a;
        }
        return null;
    }

    private Store.LeagueApply newApply(Store.League l, Store.Team t, boolean invite) {
        Store.LeagueApply old = existing(l, t.id);
        if (old != null) throw new J.Fail(old.status == 1 ? "该球队已经在赛事中" : "已经提交过，请等待处理");
        Store.LeagueApply a = new Store.LeagueApply();
        a.id = s.id();
        a.leagueId = l.id;
        a.teamId = t.id;
        a.invite = invite;
        s.leagueApplies.put(a.id, a);
        return a;
    }

    /** A team leader signs the team up; the organiser gets an application message. */
    private JsonElement join(Req r) {
        Store.League l = league(r.p("leagueId"));
        Store.Team t = s.team(r.p("teamId"));
        if (t == null || !s.isLeader(t, me(r).uid)) throw new J.Fail("只有领队可以报名赛事");
        if ("2".equals(l.schedule) || (!"2".equals(l.type) && !"0".equals(l.schedule))) throw new J.Fail("赛事报名已截止");
        Store.LeagueApply a = newApply(l, t, false);
        s.message(l.sponsorUid, 5, 4, "报名申请", t.name + "申请参加" + l.name, "teamId", t.id, "leagueApplyId", a.id);
        return J.ok();
    }

    /** The organiser invites a team; its leaders get an invitation message. */
    private JsonElement invite(Req r) {
        Store.League l = sponsored(r, r.p("leagueId"));
        Store.Team t = s.team(r.p("teamId"));
        if (t == null) throw new J.Fail("球队不存在");
        Store.LeagueApply a = newApply(l, t, true);
        s.messageAll(s.owners(t), null, 5, 1, "赛事邀请", l.name + "邀请" + t.name + "参加赛事", "leagueId", l.id,
                "leagueApplyId", a.id);
        return J.ok();
    }

    /** status 1 accepts, 2 rejects: an application by the organiser, an invitation by a leader. */
    private JsonElement answer(Req r) {
        Store.User u = me(r);
        Store.LeagueApply a = s.leagueApplies.get(r.p("leagueApplyId", ""));
        if (a == null) throw new J.Fail("申请不存在");
        Store.League l = league(a.leagueId);
        Store.Team t = s.team(a.teamId);
        if (t == null) throw new J.Fail("球队不存在");
        boolean allowed = a.invite ? s.isLeader(t, u.uid) : u.uid.equals(l.sponsorUid);
        if (!allowed) throw new J.Fail("您无权处理该申请");
        if (a.status != 0) throw new J.Fail("该申请已处理");
        a.status = "1".equals(r.p("status")) ? 1 : 2;
        String verdict = a.status == 1 ? "同意" : "拒绝";
        if (a.invite) {
            s.message(l.sponsorUid, 2, 2, "邀请结果", t.name + verdict + "了" + l.name + "的邀请", "teamId", t.id,
                    "teamIcon", t.icon);
        } else {
            s.messageAll(s.owners(t), null, 2, 2, "报名结果", l.name + verdict + "了" + t.name + "的报名",
                    "teamId", t.id, "teamIcon", t.icon);
        }
        return J.ok();
    }

    /** The teams waiting for the organiser's answer. */
    private JsonElement applications(Req r) {
        Store.League l = league(r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        for (Store.LeagueApply a : s.leagueApplies.values()) {
            if (a.leagueId.equals(l.id) && !a.invite && a.status == 0 && s.team(a.teamId) != null) list.add(leagueTeam(a));
        }
        return J.ok(list);
    }

    /** Leagues where one of the player's teams plays (full, or LeagueSimple). */
    private List<JsonObject> joined(String uid, boolean full) {
        List<JsonObject> list = new ArrayList<>();
        List<Store.Team> mine = s.teamsOf(uid);
        for (Store.League l : s.leagues.values()) {
            boolean in = false;
            for (Store.LeagueApply a : s.leagueTeams(l)) {
                for (Store.Team t : mine) {
                    if (t.id.equals(a.teamId)) in = true;
                }
            }
            if (in) list.add(full ? v.league(l) : J.o("leagueId", l.id, "leagueName", l.name));
        }
        return list;
    }

    private JsonElement sponsored(Req r) {
        String uid = r.seg(0) != null ? r.seg(0) : me(r).uid;
        List<JsonObject> list = new ArrayList<>();
        for (Store.League l : s.leagues.values()) {
            if (uid.equals(l.sponsorUid)) list.add(v.league(l));
        }
        return J.ok(list);
    }

    private JsonElement rounds(Req r) {
        Store.League l = league(r.seg(0));
        JsonObject o = J.ok();
        o.addProperty("groupMaxRound", l.groupMaxRound);
        o.add("kickMaxRound", J.tree(l.kickMaxRound));
        return o;
    }

    /** The league's matches in date order, of one round or one month when asked. */
    private JsonElement plans(Req r) {
        Store.League l = league(r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        for (Store.Match m : schedule(l)) {
            if (r.p("round") != null && !r.p("round").equals(m.round)) continue;
            if (r.p("month") != null && Store.toInt(m.date.split("[- ]")[1]) != Store.toInt(r.p("month"))) continue;
            list.add(v.match(m, null));
        }
        return J.ok(list);
    }

    private List<Store.Match> schedule(Store.League l) {
        List<Store.Match> list = new ArrayList<>();
        for (Store.Match m : s.matches.values()) {
            if (!m.cancelled && l.id.equals(m.leagueId)) list.add(m);
        }
        list.sort((a, b) -> a.date.compareTo(b.date));
        return list;
    }

    /** The organiser's matches still to be played or recorded. */
    private JsonElement toCheck(Req r) {
        Store.League l = sponsored(r, r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        for (Store.Match m : schedule(l)) {
            if (!"2".equals(m.status)) list.add(v.match(m, null));
        }
        return J.ok(list);
    }
}

// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// Teams, their rosters, applications and invitations, follows, player lists and team finances.
package com.solletra.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solletra.imatch.constant.Constants.Urls;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.solletra.backendstub.AccountApi.me;

/**
 * Registers one handler per team-related URL on the given BackendServer and keeps its store and
 * views, so every request reads and changes the same in-memory records. Handlers take request
 * parameters, path segments and uploaded files, check the caller's membership role (3 for the 领队,
 * 4 for the 副领队) where an action is restricted, and reject a request by throwing J.Fail with a
 * message. Leaving, being kicked and disbanding stamp outTime on member records without removing
 * them. Applications and invitations share one TeamApply record: status 0 is pending, and
 * accepting one adds the player with role 8. Finance totals are summed from the stored bills on
 * each call.
 */
class TeamApi {

    private final Store s;
    private final Views v;

    TeamApi(BackendServer server) {
        s = server.store;
        v = server.views;
        server.on(Urls.createteam, this::create);
        server.on(Urls.UPDATE_TEAMINFO, this::update);
        server.on(Urls.GET_TEAM_INFO, this::info);
        server.on(Urls.GET_TEAM_LIST, this::list);
        server.on(Urls.GET_MY_ATTENTION_TEAM, this::followedTeams);
        server.on(Urls.GET_MY_HISTORY_TEAM, this::historyTeams);
        server.on(Urls.getMyCreatedteam, this::myTeams);
        server.on(Urls.POST_DISBAND_TEAM, this::disband);
        server.on(Urls.POST_HOME_TEAM, this::homeTeams);
        server.on(Urls.FOLlOW_TEAM, this::followTeam);
        server.on(Urls.FOLLOW_PLAYER, this::followPlayer);
        server.on(Urls.FOLLOW_CANCEL, this::unfollow);
        server.on(Urls.IS_FOLLOW, this::isFollow);
        server.on(Urls.IS_JOIN, r -> J.ok(role(r)));
        server.on(Urls.HAS_NEW_APPLYER, this::newApplicants);
        server.on(Urls.joinTeam, this::join);
        server.on(Urls.TEAM_INVITE, this::invite);
        server.on(Urls.applyUrl, this::answerApply);
        server.on(Urls.TEAM_APPLY_UPDATE, this::answerApply);
        server.on(Urls.GET_CHECK_PLAYER_LIST, this::applicants);
        server.on(Urls.GET_TEAM_PLAYER, this::roster);
        server.on(Urls.GET_TEAM_ATTENDANCE, this::roster);
        server.on(Urls.LEAVE_UP, this::leave);
        server.on(Urls.KICKOFF_PLAYER, this::kick);
        server.on(Urls.TEAM_HIDE_PHONE, this::showPhone);
        server.on(Urls.POST_PLAYER_INFO, this::editPlayer);
        server.on(Urls.GET_PLAYER_LIST, this::players);
        server.on(Urls.GET_MY_ATTENTION_PlAYER, this::followedPlayers);
        server.on(Urls.GET_FANS_LIST, this::fans);
        server.on(Urls.GET_TEAM_FINANCE_INFO, this::finances);
        server.on(Urls.GET_TEAM_FIANCE_DETAIL, this::financeDetail);
        server.on(Urls.GET_MY_TEAM_COAST, this::myFees);
        server.on(Urls.POST_TEAM_COAST, r -> addFinance(r, 1));
        server.on(Urls.POST_TEAM_INCOME, r -> addFinance(r, 0));
    }

    private Store.Team team(String id) {
        Store.Team t = s.team(id);
        if (t == null) throw new J.Fail("球队不存在");
        return t;
    }

    private Store.Team ledTeam(Req r, String teamId) {
        Store.Team t = team(teamId);
        if (!s.isLeader(t, me(r).uid)) throw new J.Fail("只有领队可以进行该操作");
        return t;
    }

    /* ------------------------------ the team ------------------------------ */

    /** Creates the team with the caller as its 领队; "301" when the name is taken. */
    private JsonElement create(Req r) {
        Store.User u = me(r);
        String name = r.p("teamName");
        if (name == null) throw new J.Fail("请填写球队名称");
        for (Store.Team t : s.teams.values()) {
            if (!t.disbanded && t.name.equals(name)) throw new J.Fail("301", "球队已存在");
        }
        Store.Team t = new Store.Team();
        t.id = s.id();
        t.name = name;
        fill(t, r);
        t.constructedDate = r.p("constructedDate", "");
        s.teams.put(t.id, t);
        s.addMember(t, u.uid, 3);
        return J.ok(J.o("teamId", t.id));
    }

    private JsonElement update(Req r) {
        Store.Team t = ledTeam(r, r.p("teamId"));
        if (r.p("teamName") != null) t.name = r.p("teamName");
        if (r.p("constructedDate") != null) t.constructedDate = r.p("constructedDate");
        fill(t, r);
        return J.ok();
    }

    private void fill(Store.Team t, Req r) {
        if (r.p("hostField") != null) t.hostField = r.p("hostField");
        if (r.p("address") != null) t.address = r.p("address");
        if (r.p("contact") != null) t.contact = r.p("contact");
        if (r.params.containsKey("teamSummary")) t.summary = r.p("teamSummary", "");
        if (r.files.containsKey("teamIcon")) t.icon = s.save(r.files.get("teamIcon"), "team");
        if (r.files.containsKey("hostUniformColor")) t.hostColor = s.save(r.files.get("hostUniformColor"), "team");
        if (r.files.containsKey("visitorUniformColor")) t.visitorColor = s.save(r.files.get("visitorUniformColor"), "team");
    }

    /** GET with the team id as path param; the unreached POST form sends it as teamId. */
    private JsonElement info(Req r) {
        return J.ok(v.team(team(r.seg(0) != null ? r.seg(0) : r.p("teamId"))));
    }

    /** All teams, by city (address) and name; paged. */
    private JsonElement list(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Team t : s.teams.values()) {
            if (t.disbanded) continue;
            if (r.p("city") != null && !Store.sameCity(r.p("city"), t.address)) continue;
            if (r.p("search_name") != null && !t.name.contains(r.p("search_name"))) continue;
            list.add(v.teamSimple(t));
        }
        return J.page(list, r, "page");
    }

    private JsonElement followedTeams(Req r) {
        Store.User u = s.user(r.p("playerId"));
        List<JsonObject> list = new ArrayList<>();
        if (u != null) {
            for (String id : u.followTeams) {
                if (s.team(id) != null) list.add(v.teamSimple(s.team(id)));
            }
        }
        return J.ok(list);
    }

    /** Every team the player has been in: the latest stay in each, current ones first. */
    private JsonElement historyTeams(Req r) {
        Store.User u = s.user(r.seg(0));
        if (u == null) throw new J.Fail("该用户不存在");
        List<JsonObject> now = new ArrayList<>(), before = new ArrayList<>();
        for (Store.Team t : s.teams.values()) {
            Store.Member last = null;
            for (Store.Member m : t.members) {
                if (m.uid.equals(u.uid)) last = m;
            }
            if (last == null) continue;
            boolean staff = last.outTime == null && !t.disbanded;
            JsonObject o = v.teamSimple(t);
            o.addProperty("playerId", u.uid);
            o.addProperty("is_staff", String.valueOf(staff));
            o.addProperty("playerRole", String.valueOf(last.role));
            o.addProperty("playerJoinTime", last.joinTime.substring(0, 10));
            o.addProperty("playerOutTime", last.outTime == null ? "" : last.outTime.substring(0, 10));
            o.addProperty("home_show", String.valueOf(u.homeTeams.contains(t.id)));
            (staff ? now : before).add(o);
        }
        now.addAll(before);
        return J.ok(now);
    }

    /** The teams the user leads: own_team (领队) and deputy_team (副领队). */
    private JsonElement myTeams(Req r) {
        String uid = r.seg(0) != null ? r.seg(0) : me(r).uid;
        List<JsonObject> own = new ArrayList<>(), deputy = new ArrayList<>();
        for (Store.Team t : s.teamsOf(uid)) {
            int role = s.member(t, uid).role;
            if (role == 3) own.add(v.teamSimple(t));
            if (role == 4) deputy.add(v.teamSimple(t));
        }
        return J.ok(J.o("own_team", own, "deputy_team", deputy));
    }

    private JsonElement disband(Req r) {
        Store.User u = me(r);
        Store.Team t = team(r.p("teamId"));
        Store.Member m = s.member(t, u.uid);
        if (m == null || m.role != 3) throw new J.Fail("只有领队可以解散球队");
        List<String> uids = new ArrayList<>();
        for (Store.Member x : s.members(t)) {
            uids.add(x.uid);
            x.outTime = Store.now();
        }
        t.disbanded = true;
        s.messageAll(uids, u.uid, 2, 2, "球队解散", "球队" + t.name + "已解散", "teamId", t.id, "teamIcon", t.icon);
        return J.ok();
    }

    private JsonElement homeTeams(Req r) {
        Store.User u = me(r);
        u.homeTeams.clear();
        for (String id : r.p("teamIdList", "").split(",")) {
            if (!id.trim().isEmpty()) u.homeTeams.add(id.trim());
        }
        return J.ok();
    }

    /* ------------------------------ follows ------------------------------ */

    private JsonElement followTeam(Req r) {
        Store.User u = me(r);
        Store.Team t = team(r.p("teamId"));
        u.followTeams.add(t.id);
        t.fans.add(u.uid);
        return J.ok();
    }

    private JsonElement followPlayer(Req r) {
        Store.User u = me(r);
        Store.User p = s.user(r.p("playerId"));
        if (p == null) throw new J.Fail("该用户不存在");
        if (p == u) throw new J.Fail("不能关注自己");
        if (u.followPlayers.add(p.uid)) {
            s.message(p.uid, 1, 1, "新的关注", u.nickName + "关注了您", "playerId", u.uid, "playerIcon", u.head);
        }
        return J.ok();
    }

    /** Ends following a team (teamId) or a player (playerId). */
    private JsonElement unfollow(Req r) {
        Store.User u = me(r);
        if (r.p("teamId") != null) {
            u.followTeams.remove(r.p("teamId"));
            Store.Team t = s.team(r.p("teamId"));
            if (t != null) t.fans.remove(u.uid);
        } else {
            u.followPlayers.remove(r.p("playerId"));
        }
        return J.ok();
    }

    /** For a team: PlayerRoleInfo of the caller; for a player: "true" or "false". */
    private JsonElement isFollow(Req r) {
        if (r.p("teamId") != null) return J.ok(role(r));
        Store.User u = r.user;
        return J.ok(String.valueOf(u != null && u.followPlayers.contains(r.p("playerId"))));
    }

    private JsonObject role(Req r) {
        Store.Team t = team(r.p("teamId"));
        Store.User u = r.user;
        Store.Member m = u == null ? null : s.member(t, u.uid);
        return J.o("followed", String.valueOf(u != null && t.fans.contains(u.uid)),
                "joined", String.valueOf(m != null), "playerRole", m == null ? 0 : m.role);
    }

    /* ------------------------------ applications and invitations ------------------------------ */

    private JsonElement newApplicants(Req r) {
        Store.Team t = team(r.p("teamId"));
        int n = 0;
        for (Store.TeamApply a : s.teamApplies.values()) {
            if (a.teamId.equals(t.id) && !a.invite && a.status == 0) n++;
        }
        return J.ok(String.valueOf(n));
    }

    private Store.TeamApply pending(Store.Team t, String uid) {
        for (Store.TeamApply a : s.teamApplies.values()) {
            if (a.teamId.equals(t.id) && a.uid.equals(uid) && a.status == 0) return a;
        }
        return null;
    }

    /** A player asks to join: the team's leaders get an invitation message. */
    private JsonElement join(Req r) {
        Store.User u = me(r);
        Store.Team t = team(r.p("teamId"));
        if (s.member(t, u.uid) != null) throw new J.Fail("您已经是该球队的队员");
        if (pending(t, u.uid) != null) throw new J.Fail("您已提交过申请，请等待审核");
        Store.TeamApply a = new Store.TeamApply();
        a.id = s.id();
        a.teamId = t.id;
        a.uid = u.uid;
        a.message = r.p("apply_message", "");
        s.teamApplies.put(a.id, a);
        s.messageAll(s.owners(t), null, 5, 3, "入队申请", u.nickName + "申请加入" + t.name
                + (a.message.isEmpty() ? "" : "：" + a.message), "playerId", u.uid, "teamApplyId", a.id);
        return J.ok();
    }

    /** A leader invites a player: the player gets an invitation message. */
    private JsonElement invite(Req r) {
        Store.Team t = ledTeam(r, r.p("teamId"));
        Store.User p = s.user(r.p("playerId"));
        if (p == null) throw new J.Fail("该用户不存在");
        if (s.member(t, p.uid) != null) throw new J.Fail("该球员已经是队员");
        if (pending(t, p.uid) != null) throw new J.Fail("已经邀请过该球员，请等待对方处理");
        Store.TeamApply a = new Store.TeamApply();
        a.id = s.id();
        a.teamId = t.id;
        a.uid = p.uid;
        a.invite = true;
        a.message = r.p("apply_message", "");
        s.teamApplies.put(a.id, a);
        s.message(p.uid, 5, 0, "球队邀请", t.name + "邀请您加入球队" + (a.message.isEmpty() ? "" : "：" + a.message),
                "teamId", t.id, "teamApplyId", a.id);
        return J.ok();
    }

    /** status 1 accepts, 2 rejects: an invitation by the player, an application by a leader. */
    private JsonElement answerApply(Req r) {
        Store.User u = me(r);
        Store.TeamApply a = s.teamApplies.get(r.p("teamApplyId", ""));
        if (a == null) throw new J.Fail("申请不存在");
        Store.Team t = team(a.teamId);
        if (a.invite ? !a.uid.equals(u.uid) : !s.isLeader(t, u.uid)) throw new J.Fail("您无权处理该申请");
        if (a.status != 0) throw new J.Fail("该申请已处理");
        a.status = "1".equals(r.p("status")) ? 1 : 2;
        Store.User p = s.user(a.uid);
        String verdict = a.status == 1 ? "同意" : "拒绝";
        if (a.status == 1 && s.member(t, a.uid) == null) s.addMember(t, a.uid, 8);
        if (a.invite) {
            s.messageAll(s.owners(t), null, 1, 1, "邀请结果", p.nickName + verdict + "了" + t.name + "的邀请",
                    "playerId", p.uid, "playerIcon", p.head);
        } else {
            s.message(p.uid, 2, 2, "申请结果", t.name + verdict + "了您的入队申请", "teamId", t.id, "teamIcon", t.icon);
        }
        return J.ok();
    }

    /** TeamApplyInfo: the pending applications. */
    private JsonElement applicants(Req r) {
        Store.Team t = team(r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        for (Store.TeamApply a : s.teamApplies.values()) {
            if (!a.teamId.equals(t.id) || a.invite || a.status != 0) continue;
            Store.User p = s.user(a.uid);
            list.add(J.o("teamApplyId", a.id, "message", a.message, "playerId", p.uid, "playerName", p.nickName,
                    "playerIcon", p.head, "playerSite", p.site, "phoneNo", p.phoneNo));
        }
        return J.ok(list);
    }

    /* ------------------------------ roster ------------------------------ */

    /** The members with their number, role and record, leaders first. */
    private JsonElement roster(Req r) {
        Store.Team t = team(r.seg(0));
        List<Store.Member> members = s.members(t);
        members.sort(Comparator.comparingInt(m -> m.role));
        List<JsonObject> list = new ArrayList<>();
        for (Store.Member m : members) list.add(v.player(s.user(m.uid), t));
        return J.ok(list);
    }

    private JsonElement leave(Req r) {
        Store.User u = me(r);
        Store.Team t = team(r.p("teamId"));
        Store.Member m = s.member(t, u.uid);
        if (m == null) throw new J.Fail("您不是该球队的队员");
        if (m.role == 3) throw new J.Fail("领队不能退出球队");
        m.outTime = Store.now();
        s.messageAll(s.owners(t), null, 1, 1, "队员离队", u.nickName + "退出了" + t.name, "playerId", u.uid,
                "playerIcon", u.head);
        return J.ok();
    }

    private JsonElement kick(Req r) {
        Store.Team t = ledTeam(r, r.p("teamId"));
        Store.Member m = s.member(t, r.p("playerId"));
        if (m == null) throw new J.Fail("该球员不是队员");
        if (m.role == 3) throw new J.Fail("不能移除领队");
        m.outTime = Store.now();
        s.message(m.uid, 2, 2, "离队通知", "您已被移出" + t.name, "teamId", t.id, "teamIcon", t.icon);
        return J.ok();
    }

    private JsonElement showPhone(Req r) {
        Store.Member m = s.member(team(r.p("teamId")), me(r).uid);
        if (m == null) throw new J.Fail("您不是该球队的队员");
        m.showPhone = "1".equals(r.p("is_show"));
        return J.ok();
    }

    /** A leader sets a player's number, position, role and photos. */
    private JsonElement editPlayer(Req r) {
        Store.Team t = ledTeam(r, r.p("teamId"));
        Store.Member m = s.member(t, r.p("playerId"));
        if (m == null) throw new J.Fail("该球员不是队员");
        if (r.p("playerNo") != null) m.no = r.p("playerNo");
        if (r.p("playerSite") != null) m.site = r.p("playerSite");
        if (r.p("playerRole") != null && m.role != 3) {
            int role = Store.toInt(r.p("playerRole"));
            if (role >= 4 && role <= 9) m.role = role;
        }
        if (r.files.containsKey("playerPhoto")) m.photo = s.save(r.files.get("playerPhoto"), "player");
        if (r.files.containsKey("playerBigPhoto")) m.bigPhoto = s.save(r.files.get("playerBigPhoto"), "player");
        return J.ok();
    }

    /* ------------------------------ players ------------------------------ */

    /** By name when searching; otherwise free players (in no team) by city and position, paged. */
    private JsonElement players(Req r) {
        String name = r.p("search_name");
        List<JsonObject> list = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (name != null) {
                if (!u.nickName.contains(name)) continue;
            } else {
                if (!s.teamsOf(u.uid).isEmpty()) continue;
                if (r.p("city") != null && !Store.sameCity(r.p("city"), u.city)) continue;
                if (r.p("site") != null && !r.p("site").equals(u.site)) continue;
            }
            list.add(v.player(u, null));
        }
        return J.page(list, r, "page");
    }

    private JsonElement followedPlayers(Req r) {
        Store.User u = s.user(r.p("playerId"));
        List<JsonObject> list = new ArrayList<>();
        if (u != null) {
            for (String uid : u.followPlayers) list.add(v.player(s.user(uid), null));
        }
        return J.ok(list);
    }

    private JsonElement fans(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (String uid : v.fans(r.p("playerId", ""))) list.add(v.player(s.user(uid), null));
        return J.ok(list);
    }

    /* ------------------------------ finances ------------------------------ */

    /** The bills, newest first, paged; with the team's total income and expense. */
    private JsonElement finances(Req r) {
        Store.Team t = team(r.seg(0));
        List<Store.Finance> bills = new ArrayList<>();
        float income = 0, expense = 0;
        for (Store.Finance f : s.finances.values()) {
            if (!f.teamId.equals(t.id)) continue;
            bills.add(f);
            if (f.type == 0) income += f.money;
            else expense += f.money;
        }
        bills.sort((a, b) -> b.date.compareTo(a.date));
        List<JsonObject> list = new ArrayList<>();
        for (Store.Finance f : bills) {
            list.add(J.o("teamFinanceId", f.id, "type", f.type, "category", f.category, "info", f.info,
                    "money", String.valueOf(f.money), "date", f.date));
        }
        JsonObject o = J.page(list, r, "page");
        o.addProperty("teamIncomes", income);
        o.addProperty("teamexpend", expense);
        return o;
    }

    /** TeamFeeInfo: who paid what for one bill. */
    private JsonElement financeDetail(Req r) {
        Store.Finance f = s.finances.get(r.seg(0) == null ? "" : r.seg(0));
        if (f == null) throw new J.Fail("账单不存在");
        Store.Team t = s.teams.get(f.teamId);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Fee fee : f.fees) {
            Store.User u = s.user(fee.playerId);
            Store.Member m = u == null ? null : s.member(t, u.uid);
            list.add(J.o("playerId", fee.playerId, "playerName", fee.playerName, "money", fee.money,
                    "playerIcon", u == null ? "" : u.head, "playerNo", m == null ? "" : m.no,
                    "playerSite", m == null ? (u == null ? "" : u.site) : m.site));
        }
        return J.ok(list);
    }

    /** What the player has paid into the team. */
    private JsonElement myFees(Req r) {
        Store.Team t = team(r.p("teamId"));
        String uid = r.p("playerId", r.user == null ? "" : r.user.uid);
        int money = 0;
        for (Store.Finance f : s.finances.values()) {
            if (!f.teamId.equals(t.id)) continue;
            for (Store.Fee fee : f.fees) {
                if (uid.equals(fee.playerId)) money += fee.money;
            }
        }
        return J.ok(J.o("is_staff", String.valueOf(s.member(t, uid) != null), "money", money));
    }

    /** type 0 income (队费 carries playerIncomes: each player's fee), 1 expense. */
    private JsonElement addFinance(Req r, int type) {
        Store.User u = me(r);
        Store.Team t = team(r.p("teamId"));
        Store.Member m = s.member(t, u.uid);
        if (m == null || (m.role != 3 && m.role != 4 && m.role != 6)) throw new J.Fail("只有领队或财务可以记账");
        Store.Finance f = new Store.Finance();
        f.id = s.id();
        f.teamId = t.id;
        f.type = type;
        f.category = r.p("category", "其他");
        f.info = r.p("info", "");
        f.date = r.p("date", Store.now().substring(0, 10));
        if (r.p("playerIncomes") != null) {
            for (JsonElement e : JsonParser.parseString(r.p("playerIncomes")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Store.Fee fee = new Store.Fee();
                fee.playerId = Store.str(o, "playerId");
                fee.playerName = Store.str(o, "playerName");
                fee.money = Store.toInt(Store.str(o, "money"));
                f.fees.add(fee);
                f.money += fee.money;
            }
        } else {
            f.money = Store.toInt(r.p("money", "0"));
        }
        s.finances.put(f.id, f);
        return J.ok();
    }
}

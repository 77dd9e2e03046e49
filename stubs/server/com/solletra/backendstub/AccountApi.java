// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// Accounts: SMS code, register, login and logout, password, profile, real-name certification,
// a player's page and statistics, feedback.
package com.solletra.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solletra.imatch.constant.Constants.Urls;

import java.util.ArrayList;
import java.util.List;

class AccountApi {

    private final Store s;
    private final Views v;

    AccountApi(BackendServer server) {
        s = server.store;
        v = server.views;
        server.on(Urls.getValidateCodeUrl, this::validateCode);
        server.on(Urls.registerUrl, this::register);
        server.on(Urls.loginUrl, this::login);
        server.on(Urls.loginOut, this::logout);
        server.on(Urls.changePasswordUrl, this::changePassword);
        server.on(Urls.POST_USER_INFO, this::postUserInfo);
        server.on(Urls.POST_USER_CERTIFY, this::certify);
        server.on(Urls.GET_USER_INFO, r -> playerDetail(r.seg(0)));
        server.on(Urls.GET_PLAYER_DETAIL, r -> playerDetail(r.seg(0)));
        server.on(Urls.GET_USER_DETAIL, this::attendanceSummary);
        server.on(Urls.suggestUrl, this::suggest);
    }

    /** The signed-in caller, or an error answer. */
    static Store.User me(Req r) {
        if (r.user == null) throw new J.Fail("-1", "请先登录");
        return r.user;
    }

    /** sendFrom "1" registers a new phone number, "2" resets a forgotten password. */
    private JsonElement validateCode(Req r) {
        String phone = r.p("phoneNo");
        if (phone == null) throw new J.Fail("请输入手机号");
        boolean known = s.userByPhone(phone) != null;
        if ("1".equals(r.p("sendFrom")) && known) throw new J.Fail("该手机号已注册");
        if ("2".equals(r.p("sendFrom")) && !known) throw new J.Fail("该手机号未注册");
        JsonObject o = J.ok();
        o.addProperty("smscode", s.smsCode(phone));
        return o;
    }

    private JsonElement register(Req r) {
        String phone = r.p("phoneNo"), password = r.p("password"), nick = r.p("nickName");
        if (phone == null || password == null || nick == null) throw new J.Fail("请填写完整的注册信息");
        if (s.userByPhone(phone) != null) throw new J.Fail("该手机号已注册");
        Store.User u = s.addUser(phone, password, nick);
        if (r.files.containsKey("userHeaderImg")) u.head = s.save(r.files.get("userHeaderImg"), "head");
        s.message(u.uid, 0, 0, "欢迎", "欢迎加入，" + nick + "！完善资料后即可创建或加入球队。");
        return J.ok();
    }

    private JsonElement login(Req r) {
        Store.User u = s.userByPhone(r.p("phoneNo", ""));
        if (u == null) throw new J.Fail("2", "该手机号未注册");
        if (!u.password.equals(r.p("password"))) throw new J.Fail("2", "密码错误");
        String token = s.login(u);
        JsonObject o = J.ok(v.user(u));
        o.addProperty("csrfmiddlewaretoken", token);
        o.addProperty("sessionid", token);
        return o;
    }

    private JsonElement logout(Req r) {
        Store.User u = me(r);
        s.sessions.values().removeIf(uid -> uid.equals(u.uid));
        return J.ok();
    }

    private JsonElement changePassword(Req r) {
        Store.User u = s.userByPhone(r.p("phoneNo", ""));
        if (u == null) throw new J.Fail("该手机号未注册");
        if (r.p("password") == null) throw new J.Fail("请输入新密码");
        u.password = r.p("password");
        return J.ok();
    }

    private JsonElement postUserInfo(Req r) {
        Store.User u = me(r);
        if (r.p("nickName") != null) u.nickName = r.p("nickName");
        if (r.p("height") != null) u.height = r.p("height");
        if (r.p("weight") != null) u.weight = r.p("weight");
        if (r.p("site") != null) u.site = r.p("site");
        if (r.p("birthday") != null) u.birthday = r.p("birthday");
        if (r.p("city") != null) u.city = r.p("city");
        if (r.p("sex") != null) u.sex = r.p("sex");
        if (r.files.containsKey("userHeaderImg")) u.head = s.save(r.files.get("userHeaderImg"), "head");
        return J.ok();
    }

    /** The papers go to review: certification 1 until the portal certifies (2). */
    private JsonElement certify(Req r) {
        Store.User u = me(r);
        if (r.p("realName") == null || r.p("idCardNum") == null) throw new J.Fail("请填写姓名和身份证号");
        u.realName = r.p("realName");
        u.idCardNum = r.p("idCardNum");
        u.idCardPhotos.clear();
        for (String part : new String[]{"idCardPhoto", "idCardBackPhoto", "personPhoto"}) {
            if (r.files.containsKey(part)) u.idCardPhotos.add(s.save(r.files.get(part), "certify"));
        }
        u.certification = 1;
        s.message(u.uid, 0, 0, "实名认证", "您的实名认证资料已提交，请等待审核。");
        return J.ok();
    }

    /** PlayerDeatil: the profile and the record over the finished matches of the player's teams. */
    private JsonElement playerDetail(String uid) {
        Store.User u = s.user(uid);
        if (u == null) throw new J.Fail("该用户不存在");
        int all = 0, attended = 0, goals = 0, assists = 0, red = 0, yellow = 0;
        for (Store.Match m : s.playedMatches(u)) {
            if ("4".equals(m.type)) continue;
            all++;
            for (Store.Apply a : m.applies) {
                if (a.uid.equals(u.uid) && "1".equals(a.appear)) attended++;
            }
            for (Store.Event e : m.events) {
                if (u.uid.equals(e.playerId) && e.type == 0) goals++;
                if (u.uid.equals(e.assistId) && e.type == 0) assists++;
                if (u.uid.equals(e.playerId) && e.type == 1) red++;
                if (u.uid.equals(e.playerId) && e.type == 2) yellow++;
            }
        }
        JsonObject o = v.user(u);
        o.add("matchData", J.o("all_match", "" + all, "match_times", "" + attended, "times", "" + attended,
                "match_rate", "" + (all == 0 ? 0 : attended * 100 / all), "goals", "" + goals, "assist", "" + assists,
                "goals_rate", rate(goals, attended), "assist_rate", rate(assists, attended),
                "red", "" + red, "yellow", "" + yellow, "clocks", "0"));
        return J.ok(o);
    }

    private static String rate(int n, int of) {
        return of == 0 ? "0" : String.format("%.1f", (float) n / of);
    }

    /** SeeeionDetails: total, attended, on leave, absent, for leagues, battles and activities. */
    private JsonElement attendanceSummary(Req r) {
        Store.User u = s.user(r.p("playerId"));
        if (u == null) throw new J.Fail("该用户不存在");
        int[][] counts = new int[3][4];
        for (Store.Match m : s.playedMatches(u)) {
            int kind = "0".equals(m.type) || "1".equals(m.type) ? 0 : "4".equals(m.type) ? 2 : 1;
            String appear = "";
            for (Store.Apply a : m.applies) {
                if (a.uid.equals(u.uid)) appear = a.appear;
            }
            counts[kind][0]++;
            counts[kind]["1".equals(appear) ? 1 : "2".equals(appear) ? 2 : 3]++;
        }
        return J.ok(J.o("match", strings(counts[0]), "battle", strings(counts[1]), "other", strings(counts[2])));
    }

    private static List<String> strings(int[] a) {
        List<String> list = new ArrayList<>();
        for (int x : a) list.add(String.valueOf(x));
        return list;
    }

    private JsonElement suggest(Req r) {
        if (r.p("content") == null) throw new J.Fail("请输入反馈内容");
        s.suggestions.add(r.p("uid", "") + ": " + r.p("content"));
        return J.ok();
    }
}

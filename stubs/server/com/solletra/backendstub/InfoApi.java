// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// The start advert, the home screen, news, provinces and cities (from backend-data.json), and
// the message centre.
package com.solletra.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solletra.imatch.constant.Constants;
import com.solletra.imatch.constant.Constants.Urls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solletra.backendstub.AccountApi.me;

class InfoApi {

    /** The order of hasNewMessage: invitations, system, match, team, player, circle. */
    private static final int[] CATEGORY_ORDER = {5, 0, 3, 2, 1, 4};

    private final Store s;
    private final Views v;

    InfoApi(BackendServer server) {
        s = server.store;
        v = server.views;
        server.on(Urls.StartAdvertiseImg, r -> J.ok(Store.str(s.data, "advert")));
        server.on(Urls.homeDatas, this::home);
        server.on(Urls.matchTopNewsUrl, this::topNews);
        server.on(Urls.matchNewsUrl, this::news);
        server.on(Urls.getProvincesUrl, this::provinces);
        server.on(Urls.getCityUrl, this::cities);
        server.on(Urls.hasNewMessage, this::hasNew);
        server.on(Urls.getSystemMessageUrl, r -> messages(r, r.pi("type", 0)));
        server.on(Urls.getInviteMessageUrl, r -> messages(r, 5));
        server.on(Urls.setHasReadUrl, this::read);
        server.on(Urls.setAllHasRead, this::readAll);
        server.on(Urls.messageDelUrl, this::delete);
        server.on(Urls.messageBatchDeleteUrl, this::deleteMany);
    }

    /**
     * The featured league (the newest one not over, those with sponsors first) and, for a
     * signed-in user, each of their teams (those chosen for home, once chosen) with its next match,
     * or its latest when none is ahead.
     */
    private JsonElement home(Req r) {
        Store.League featured = null;
        for (Store.League l : s.leagues.values()) {
            if ("2".equals(l.schedule)) continue;
            if (featured == null || !l.sponsors.isEmpty() || featured.sponsors.isEmpty()) featured = l;
        }
        List<JsonObject> teams = new ArrayList<>();
        if (r.user != null) {
            for (Store.Team t : s.teamsOf(r.user.uid)) {
                if (!r.user.homeTeams.isEmpty() && !r.user.homeTeams.contains(t.id)) continue;
                Store.Match next = null, last = null;
                for (Store.Match m : s.matches.values()) {
                    if (m.cancelled || !s.sides(m).contains(t.id)) continue;
                    if (!"2".equals(m.status) && (next == null || m.date.compareTo(next.date) < 0)) next = m;
                    if (last == null || m.date.compareTo(last.date) > 0) last = m;
                }
                Store.Match shown = next != null ? next : last;
                JsonObject o = J.o("teamId", t.id, "teamName", t.name, "teamIcon", t.icon,
                        "uniformIcon", t.hostColor, "teamOwner", s.owners(t),
                        "team_match", shown == null ? J.o("matchId", "") : v.match(shown, t.id));
                teams.add(o);
            }
        }
        return J.ok(J.o("league", featured == null ? null : v.league(featured), "teams", teams));
    }

    private JsonObject news(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("channel");
        o.addProperty("newsUrl", Constants.URL + "public/news/" + Store.str(n, "newsId"));
        return o;
    }

    private JsonElement topNews(Req r) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : Store.arr(s.data, "topNews")) ids.add(e.getAsString());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.arr(s.data, "news")) {
            if (ids.contains(Store.str(e.getAsJsonObject(), "newsId"))) list.add(news(e.getAsJsonObject()));
        }
        return J.ok(list);
    }

    /** One channel's news, paged by Constants.PageNoName. */
    private JsonElement news(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.arr(s.data, "news")) {
            JsonObject n = e.getAsJsonObject();
            if (r.p("channel") == null || r.p("channel").equals(Store.str(n, "channel"))) list.add(news(n));
        }
        return J.page(list, r, Constants.PageNoName);
    }

    private JsonElement provinces(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.arr(s.data, "provinces")) {
            JsonObject p = e.getAsJsonObject();
            list.add(J.o("area_code", Store.str(p, "area_code"), "name", Store.str(p, "name")));
        }
        return J.ok(list);
    }

    private JsonElement cities(Req r) {
        for (JsonElement e : Store.arr(s.data, "provinces")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.str(p, "area_code").equals(r.seg(0))) return J.ok(Store.arr(p, "cities"));
        }
        throw new J.Fail("没有该省份");
    }

    /* ------------------------------ messages ------------------------------ */

    private List<Store.Message> mine(Store.User u, int category) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : s.messages.values()) {
            if (m.uid.equals(u.uid) && m.category == category) list.add(0, m);
        }
        return list;
    }

    private JsonElement hasNew(Req r) {
        Store.User u = me(r);
        List<Boolean> flags = new ArrayList<>();
        for (int c : CATEGORY_ORDER) {
            boolean unread = false;
            for (Store.Message m : mine(u, c)) {
                if (!m.read) unread = true;
            }
            flags.add(unread);
        }
        return J.ok(flags);
    }

    /** One category's messages, newest first, paged; invitations count as read once listed. */
    private JsonElement messages(Req r, int category) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Message m : mine(me(r), category)) list.add(v.message(m));
        JsonElement page = J.page(list, r, "page");
        if (category == 5) {
            for (Store.Message m : mine(me(r), category)) m.read = true;
        }
        return page;
    }

    private Store.Message own(Req r, String id) {
        Store.Message m = id == null ? null : s.messages.get(id);
        if (m == null || !m.uid.equals(me(r).uid)) throw new J.Fail("消息不存在");
        return m;
    }

    private JsonElement read(Req r) {
        own(r, r.p("messageId")).read = true;
        return J.ok();
    }

    private JsonElement readAll(Req r) {
        for (Store.Message m : mine(me(r), r.pi("type", 0))) m.read = true;
        return J.ok();
    }

    /** By messageId, or inviteId for an invitation. */
    private JsonElement delete(Req r) {
        s.messages.remove(own(r, r.p("messageId", r.p("inviteId"))).id);
        return J.ok();
    }

    private JsonElement deleteMany(Req r) {
        for (String id : Arrays.asList(r.p("messageId_list", "").split(","))) {
            Store.Message m = s.messages.get(id.trim());
            if (m != null && m.uid.equals(me(r).uid)) s.messages.remove(m.id);
        }
        return J.ok();
    }
}

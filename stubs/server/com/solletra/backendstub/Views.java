// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// The JSON shapes of the state, keyed by the names of the app's bean fields.
package com.solletra.backendstub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Views {

    private final Store s;

    Views(Store s) {
        this.s = s;
    }

    /** UserForLogin and the profile part of PlayerDeatil. */
    JsonObject user(Store.User u) {
        return J.o("user", u.uid, "playerId", u.uid, "phoneNo", u.phoneNo, "nickName", u.nickName,
                "realName", u.realName, "userHeaderImg", u.head, "role", s.role(u), "sex", u.sex,
                "age", Store.age(u.birthday), "birthday", u.birthday, "city", u.city, "site", u.site,
                "height", u.height, "weight", u.weight, "certification", u.certification,
                "fansCount", String.valueOf(fans(u.uid).size()));
    }

    List<String> fans(String uid) {
        List<String> list = new ArrayList<>();
        for (Store.User x : s.users.values()) {
            if (x.followPlayers.contains(uid)) list.add(x.uid);
        }
        return list;
    }

    /**
     * NewPlayerInfo: the user, and when a team is given their place in it (number, position,
     * role, photos, phone if shown) and their record in its finished matches.
     */
    JsonObject player(Store.User u, Store.Team t) {
        JsonObject o = J.o("playerId", u.uid, "playerIcon", u.head, "playerName", u.nickName,
                "playerSite", u.site, "site", u.site, "city", u.city, "certification", u.certification,
                "playerPhoto", u.head, "playerBigPhoto", "", "phoneNo", u.phoneNo);
        Store.Member m = s.member(t, u.uid);
        if (m != null) {
            o.addProperty("teamId", t.id);
            o.addProperty("playerNo", m.no);
            o.addProperty("playerRole", String.valueOf(m.role));
            if (!m.site.isEmpty()) o.addProperty("playerSite", m.site);
            if (!m.photo.isEmpty()) o.addProperty("playerPhoto", m.photo);
            o.addProperty("playerBigPhoto", m.bigPhoto);
            o.addProperty("playerMain", String.valueOf(m.showPhone));
            if (!m.showPhone) o.addProperty("phoneNo", "");
            int attended = 0, leave = 0, absent = 0, goals = 0, assists = 0, red = 0, yellow = 0;
            for (Store.Match x : s.matches.values()) {
                if (x.cancelled || !"2".equals(x.status) || !s.sides(x).contains(t.id)) continue;
                Store.Apply a = s.apply(x, t.id, u.uid);
                String appear = a == null ? "" : a.appear;
                if ("1".equals(appear)) attended++;
                else if ("2".equals(appear)) leave++;
                else absent++;
                for (Store.Event e : x.events) {
                    if (u.uid.equals(e.playerId) && e.type == 0) goals++;
                    if (u.uid.equals(e.assistId) && e.type == 0) assists++;
                    if (u.uid.equals(e.playerId) && e.type == 1) red++;
                    if (u.uid.equals(e.playerId) && e.type == 2) yellow++;
                }
            }
            o.addProperty("playerMatchTime", String.valueOf(attended));
            o.addProperty("playerLeaveTime", String.valueOf(leave));
            o.addProperty("playerAbsenceTime", absent);
            o.addProperty("playerGoals", String.valueOf(goals));
            o.addProperty("playerAssist", String.valueOf(assists));
            o.addProperty("playerRed", String.valueOf(red));
            o.addProperty("playerYellow", String.valueOf(yellow));
        }
        return o;
    }

    /** TeamSimpleInfo, MyTeam and HistoryTeamInfo. */
    JsonObject teamSimple(Store.Team t) {
        return J.o("teamId", t.id, "teamName", t.name, "teamIcon", t.icon, "hostField", t.hostField,
                "contact", t.contact, "teamSummary", t.summary,
                "playerCount", String.valueOf(s.members(t).size()), "fansCount", String.valueOf(t.fans.size()),
                "battleValue", "0");
    }

    /** TeamInfo: the team page. */
    JsonObject team(Store.Team t) {
        JsonObject o = teamSimple(t);
        o.addProperty("address", t.address);
        o.addProperty("constructedDate", t.constructedDate);
        o.addProperty("hostUniformColor", t.hostColor);
        o.addProperty("visitorUniformColor", t.visitorColor);
        o.addProperty("slogan", "");
        o.add("teamOwner", J.tree(s.owners(t)));
        o.add("team_glory", t.glory);
        int all = 0, win = 0, draw = 0, lose = 0, league = 0, cup = 0, free = 0, other = 0, red = 0, yellow = 0;
        for (Store.Match m : s.matches.values()) {
            if (m.cancelled || !s.sides(m).contains(t.id)) continue;
            for (Store.Event e : m.events) {
                if (t.id.equals(e.teamId) && e.type == 1) red++;
                if (t.id.equals(e.teamId) && e.type == 2) yellow++;
            }
            if (!"2".equals(m.status) || "4".equals(m.type)) continue;
            all++;
            if ("0".equals(m.type)) league++;
            else if ("1".equals(m.type)) cup++;
            else if ("3".equals(m.type)) free++;
            else other++;
            int mine = Store.toInt(t.id.equals(m.home) ? m.htScore : m.vtScore);
            int theirs = Store.toInt(t.id.equals(m.home) ? m.vtScore : m.htScore);
            if (mine > theirs) win++;
            else if (mine < theirs) lose++;
            else draw++;
        }
        o.add("team_record", J.o("teamId", t.id, "all", "" + all, "win", "" + win, "draw", "" + draw,
                "lose", "" + lose, "league", "" + league, "cup", "" + cup, "free", "" + free, "other", "" + other,
                "red", "" + red, "yellow", "" + yellow));
        return o;
    }

    /** MatchTeamInfo / TeamForMatchPlan of one side; the jersey is the home or away colour. */
    JsonObject side(Store.Match m, boolean home) {
        Store.Team t = s.teams.get(home ? m.home : m.visitor);
        if (t == null) {
            return J.o("teamId", "", "teamName", home ? "" : m.visitorName, "teamIcon", "", "uniformIcon", "",
                    "teamOwner", new ArrayList<>());
        }
        return J.o("teamId", t.id, "teamName", t.name, "teamIcon", t.icon,
                "uniformIcon", home ? t.hostColor : t.visitorColor, "teamOwner", s.owners(t));
    }

    /**
     * One match in every shape the app reads (MatchInfo, MatchPlan, MatchDetailInfo); teamId is
     * the viewer's side when known.
     */
    JsonObject match(Store.Match m, String teamId) {
        String[] dt = (m.date == null ? "" : m.date).split(" ");
        Store.League l = s.league(m.leagueId);
        int applied = 0;
        for (Store.Apply a : m.applies) {
            if ("0".equals(a.appear) || "1".equals(a.appear)) applied++;
        }
        return J.o("matchId", m.id, "type", Store.toInt(m.type), "status", s.status(m), "matchTitle", m.title,
                "matchDate", m.date, "matchTime", dt.length > 1 ? dt[1] : "", "weekday", Store.weekday(m.date),
                "address", m.address, "matchCity", m.city, "matchForm", m.form, "matchFee", m.fee,
                "matchDetail", m.detail, "contact", m.contact, "htScore", m.htScore, "vtScore", m.vtScore,
                "round", m.round, "leagueName", l == null ? "" : l.name, "leagueContact", l == null ? "" : l.contact,
                "apply_num", applied, "signTeamNum", String.valueOf(m.challengers.size()),
                "teamId", teamId == null ? m.home : teamId, "homeTeam", side(m, true), "visitingTeam", side(m, false));
    }

    /** MatchEvent, with the assisting player nested. */
    JsonObject event(Store.Event e) {
        JsonObject o = eventPlayer(e.playerId, e.teamId);
        o.addProperty("matchInfoId", e.id);
        o.addProperty("type", e.type);
        o.addProperty("minute", e.minute);
        o.addProperty("teamId", e.teamId);
        if (e.assistId != null) o.add("assist_person", eventPlayer(e.assistId, e.teamId));
        return o;
    }

    private JsonObject eventPlayer(String uid, String teamId) {
        Store.User u = s.user(uid);
        Store.Member m = s.member(s.teams.get(teamId), uid);
        return J.o("playerId", uid, "playerName", u == null ? "" : u.nickName, "playerNo", m == null ? "" : m.no);
    }

    /** InvitationGameInfo (and the fields InvitationGameDetail adds). */
    JsonObject dateMatch(Store.DateMatch d, boolean detail) {
        Store.User o = s.user(d.originator);
        JsonObject j = J.o("dateMatchId", d.id, "originator", d.originator, "originator__name", o.nickName,
                "originator__icon", o.head, "date", d.date, "weekday", Store.weekday(d.date), "city", d.city,
                "address", d.address, "fee", d.fee, "joiner__count", String.valueOf(d.joiners.size()),
                "status", s.status(d));
        if (detail) {
            j.addProperty("info", d.info);
            j.addProperty("contact", d.contact);
            List<JsonObject> joiners = new ArrayList<>();
            for (String uid : d.joiners) {
                joiners.add(J.o("uid", uid, "userHeaderImg", s.user(uid).head));
            }
            j.add("joiner", J.tree(joiners));
            List<JsonObject> history = new ArrayList<>();
            for (Store.DateMatch x : s.dateMatches.values()) {
                if (x != d && x.originator.equals(d.originator)) history.add(dateMatch(x, false));
            }
            j.add("history", J.tree(history));
        }
        return j;
    }

    /** LeagueBean / LeagueForMatchLeagueShow. */
    JsonObject league(Store.League l) {
        List<JsonObject> sponsors = new ArrayList<>();
        for (String img : l.sponsors) sponsors.add(J.o("sponsorImg", img));
        return J.o("leagueId", l.id, "leagueName", l.name, "shortenName", l.shortName, "leagueIcon", l.logo,
                "leagueLogo", l.logo, "leagueBillImg", l.billImg, "leagueDate", l.date, "leagueForm", l.form,
                "leagueCity", l.city, "leagueContact", l.contact, "certification", l.certification,
                "briefIntroduction", l.intro, "leagueRule", l.rule, "leagueType", l.type,
                "leagueSchedule", l.schedule, "leagueSponsor_id", l.sponsorUid, "sponsor", sponsors);
    }

    /** CircleListInfo. */
    JsonObject forum(Store.Forum f) {
        Store.User u = s.user(f.uid);
        Store.Team t = s.teams.get(f.teamId);
        Store.League l = s.league(f.leagueId);
        List<JsonObject> photos = new ArrayList<>();
        for (Store.Photo p : f.photos) photos.add(photo(p));
        List<JsonObject> likes = new ArrayList<>();
        for (String uid : f.likes) likes.add(J.o("uid", uid, "userHeadImg", s.user(uid).head));
        return J.o("forumId", f.id, "uid", f.uid, "nickName", u.nickName, "userHeaderImg", u.head, "date", f.date,
                "content", f.content, "commentCount", f.comments.size(), "likeCount", f.likes.size(),
                "photo", photos, "like", likes, "teamId", t == null ? "" : t.id, "teamName", t == null ? "" : t.name,
                "leagueId", l == null ? "" : l.id, "leagueName", l == null ? "" : l.name);
    }

    JsonObject photo(Store.Photo p) {
        Store.User u = s.user(p.uid);
        return J.o("photoId", p.id, "photo", p.path, "thumb", p.path, "width", 0, "height", 0,
                "playerId", p.uid, "playerName", u == null ? "" : u.nickName, "date", p.date, "type", 0);
    }

    /** MyMessage. */
    JsonObject message(Store.Message m) {
        return J.o("messageId", m.id, "inviteId", m.id, "type", m.type, "title", m.title, "content", m.content,
                "datetime", m.datetime, "extra_field", m.extra.toString(), "is_read", m.read);
    }
}

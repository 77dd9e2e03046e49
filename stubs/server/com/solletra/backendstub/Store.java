// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// The server's state, in memory: users and sessions, teams and their members, applications,
// finances, matches with their sign-ups and events, invitation games, leagues, the friend circle,
// messages, uploaded files; plus what backend-data.json holds (areas, news, the start advert, and
// what the league web portal sets up).
package com.solletra.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {

    /* ------------------------------ entities ------------------------------ */

    /** A user; the user id is also the player id. */
    public static class User {
        public String uid, phoneNo, password, nickName, realName = "", head = "", sex = "0";
        public String height = "", weight = "", site = "", birthday = "", city = "", idCardNum = "";
        public int certification;
        public final List<String> idCardPhotos = new ArrayList<>();
        public final Set<String> followPlayers = new LinkedHashSet<>(), followTeams = new LinkedHashSet<>();
        /** Teams shown on the profile (POST_HOME_TEAM). */
        public final Set<String> homeTeams = new LinkedHashSet<>();
    }

    /**
     * Team roles: 3 领队 (creator), 4 副领队, 5 教练, 6 财务, 7 队长, 8 球员, 9 拉拉队. Number,
     * position and photos are set by a leader; until then the user's own show.
     */
    public static class Member {
        public String uid, no = "", site = "", photo = "", bigPhoto = "", joinTime, outTime;
        public int role = 8;
        public boolean showPhone = true;
    }

    public static class Team {
        public String id, name, icon = "", hostColor = "", visitorColor = "", hostField = "", address = "";
        public String constructedDate = "", contact = "", summary = "", cover = "";
        public boolean disbanded;
        /** Every member ever, former ones with outTime set. */
        public final List<Member> members = new ArrayList<>();
        public final Set<String> fans = new LinkedHashSet<>();
        /** The album, newest last. */
        public final List<Photo> photos = new ArrayList<>();
        /** Honours (TeamGloryInfo: order, cup, title), set by the league web portal. */
        public final JsonArray glory = new JsonArray();
    }

    /** A player's application to a team, or a team's invitation to a player (invite). */
    public static class TeamApply {
        public String id, teamId, uid, message = "";
        public boolean invite;
        public int status; // 0 pending, 1 accepted, 2 rejected
    }

    public static class Fee {
        public String playerId, playerName;
        public int money;
    }

    public static class Finance {
        public String id, teamId, category, date, info;
        public int type; // 0 income, 1 expense
        public int money;
        public final List<Fee> fees = new ArrayList<>();
    }

    /** Match types: 0/1 league, 2 challenge, 3 friendly, 4 activity (party). */
    public static class Match {
        public String id, type, status = "0", home, visitor, visitorName = "", date, city = "", address = "";
        public String contact = "", detail = "", title = "", leagueId, round = "", created;
        public int fee, form;
        public String htScore = "", vtScore = "";
        public boolean cancelled;
        public final List<Apply> applies = new ArrayList<>();
        public final List<Event> events = new ArrayList<>();
        /** Teams that answered an open challenge. */
        public final List<String> challengers = new ArrayList<>();
    }

    /** A player's sign-up: appear "0" signed, "1" attended, "2" on leave; first: starting line-up. */
    public static class Apply {
        public String id, matchId, teamId, uid, appear = "0";
        public boolean first;
    }

    /** Event types: 0 goal, 1 red card, 2 yellow card, 4 own goal. */
    public static class Event {
        public String id, matchId, teamId, playerId, assistId;
        public int type, minute;
    }

    /** An invitation game (约球); status "0" open, "2" closed. */
    public static class DateMatch {
        public String id, originator, date, city = "", address = "", contact = "", info = "", status = "0";
        public int fee;
        public final List<String> joiners = new ArrayList<>();
    }

    /** leagueSchedule: "0" signing up, "1" under way, "2" over. */
    public static class League {
        public String id, name, shortName = "", date = "", type = "0", intro = "", rule = "", city = "";
        public String contact = "", logo = "", billImg = "", sponsorUid, schedule = "0";
        public int form;
        public boolean certification;
        public final List<String> sponsors = new ArrayList<>();
        public int groupMaxRound;
        public final List<Integer> kickMaxRound = new ArrayList<>();
    }

    /**
     * A team's application to a league, or the league's invitation (invite); status as TeamApply.
     * group: "1" for group A, "2" for B, "0" for none.
     */
    public static class LeagueApply {
        public String id, leagueId, teamId, group = "0";
        public boolean invite;
        public int status;
    }

    public static class Photo {
        public String id, path, uid, date;
    }

    public static class Comment {
        public String id, forumId, uid, content, date, parentId;
    }

    public static class Forum {
        public String id, uid, content = "", teamId, leagueId, date;
        public final List<Photo> photos = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    /**
     * Categories: 0 system, 1 player, 2 team, 3 match, 4 circle, 5 invitations and applications.
     * Outside category 5 the type is the category; inside it 0 team invites player, 1 league
     * invites team, 2 match invitation, 3 player applies to team, 4 team applies to league.
     */
    public static class Message {
        public String id, uid, title = "", content, datetime;
        public int category, type;
        public JsonObject extra = new JsonObject();
        public boolean read;
    }

    /* ------------------------------ state ------------------------------ */

    public final Map<String, User> users = new LinkedHashMap<>();
    /** csrfmiddlewaretoken or sessionid -> uid */
    public final Map<String, String> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Team> teams = new LinkedHashMap<>();
    public final Map<String, TeamApply> teamApplies = new LinkedHashMap<>();
    public final Map<String, Finance> finances = new LinkedHashMap<>();
    public final Map<String, Match> matches = new LinkedHashMap<>();
    public final Map<String, DateMatch> dateMatches = new LinkedHashMap<>();
    public final Map<String, League> leagues = new LinkedHashMap<>();
    public final Map<String, LeagueApply> leagueApplies = new LinkedHashMap<>();
    public final Map<String, Forum> forums = new LinkedHashMap<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final List<String> suggestions = new ArrayList<>();
    /** Uploaded files by their path under Constants.IMGURL. */
    public final Map<String, byte[]> media = new HashMap<>();
    /** Image names from the data file, served as placeholders. */
    public final Set<String> dataImages = new LinkedHashSet<>();

    /** The data file, as loaded. */
    public JsonObject data = new JsonObject();

    private int nextId = 1;
    private final Random random = new Random();

    String id() {
        return String.valueOf(nextId++);
    }

    /* ------------------------------ data file ------------------------------ */

    /**
     * Loads stubs/server/backend-data.json from the working directory (the project root when
     * Maven runs), else backend-data.json from the classpath.
     */
    void load() {
        try {
            File f = new File("stubs/server/backend-data.json");
            String text;
            if (f.isFile()) {
                text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = Store.class.getResourceAsStream("/backend-data.json");
                if (in == null) throw new IllegalStateException("backend-data.json not found");
                text = new String(Req.readAll(in), StandardCharsets.UTF_8);
            }
            data = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load backend-data.json", e);
        }
        if (data.has("advert")) dataImages.add(data.get("advert").getAsString());
        for (JsonElement e : arr(data, "news")) {
            JsonObject n = e.getAsJsonObject();
            for (String k : new String[]{"newsImg", "newsSecondImg", "newsThirdImg"}) {
                if (!str(n, k).isEmpty()) dataImages.add("news/" + str(n, k));
            }
        }
        seedPortal(data.getAsJsonObject("portal"));
    }

    /** What the league web portal sets up: its accounts, teams, leagues and schedules. */
    private void seedPortal(JsonObject portal) {
        if (portal == null) return;
        Map<String, String> byPhone = new HashMap<>();
        for (JsonElement e : arr(portal, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(str(o, "phoneNo"), str(o, "password"), str(o, "nickName"));
            u.city = str(o, "city");
            u.sex = str(o, "sex").isEmpty() ? "0" : str(o, "sex");
            u.site = str(o, "site");
            u.height = str(o, "height");
            u.weight = str(o, "weight");
            u.birthday = str(o, "birthday");
            byPhone.put(u.phoneNo, u.uid);
        }
        Map<String, String> teamByName = new HashMap<>();
        for (JsonElement e : arr(portal, "teams")) {
            JsonObject o = e.getAsJsonObject();
            Team t = new Team();
            t.id = id();
            t.name = str(o, "teamName");
            t.address = str(o, "address");
            t.hostField = str(o, "hostField");
            t.constructedDate = str(o, "constructedDate");
            t.contact = str(o, "contact");
            t.summary = str(o, "teamSummary");
            t.icon = image(str(o, "teamIcon"));
            t.hostColor = image(str(o, "hostUniformColor"));
            t.visitorColor = image(str(o, "visitorUniformColor"));
            t.glory.addAll(arr(o, "team_glory"));
            teams.put(t.id, t);
            addMember(t, byPhone.get(str(o, "leader")), 3);
            for (JsonElement p : arr(o, "players")) addMember(t, byPhone.get(p.getAsString()), 8);
            teamByName.put(t.name, t.id);
        }
        for (JsonElement e : arr(portal, "leagues")) {
            JsonObject o = e.getAsJsonObject();
            League l = new League();
            l.id = id();
            l.name = str(o, "leagueName");
            l.shortName = str(o, "shortenName");
            l.sponsorUid = byPhone.get(str(o, "sponsor"));
            l.city = str(o, "leagueCity");
            l.date = str(o, "leagueDate");
            l.form = toInt(str(o, "leagueForm"));
            l.type = str(o, "leagueType");
            l.schedule = str(o, "leagueSchedule");
            l.contact = str(o, "leagueContact");
            l.intro = str(o, "briefIntroduction");
            l.rule = str(o, "leagueRule");
            l.certification = o.has("certification") && o.get("certification").getAsBoolean();
            l.logo = image(str(o, "leagueLogo"));
            l.billImg = image(str(o, "leagueBillImg"));
            for (JsonElement s : arr(o, "sponsors")) l.sponsors.add(image(s.getAsString()));
            l.groupMaxRound = o.has("groupMaxRound") ? o.get("groupMaxRound").getAsInt() : 0;
            for (JsonElement k : arr(o, "kickMaxRound")) l.kickMaxRound.add(k.getAsInt());
            leagues.put(l.id, l);
            for (JsonElement t : arr(o, "teams")) {
                JsonObject to = t.getAsJsonObject();
                LeagueApply a = new LeagueApply();
                a.id = id();
                a.leagueId = l.id;
                a.teamId = teamByName.get(str(to, "teamName"));
                if (!str(to, "teamGroup").isEmpty()) a.group = str(to, "teamGroup");
                a.status = 1;
                leagueApplies.put(a.id, a);
            }
            for (JsonElement m : arr(o, "matches")) {
                JsonObject mo = m.getAsJsonObject();
                Match x = new Match();
                x.id = id();
                x.type = l.type;
                x.leagueId = l.id;
                x.round = str(mo, "round");
                x.home = teamByName.get(str(mo, "homeTeam"));
                x.visitor = teamByName.get(str(mo, "visitingTeam"));
                x.date = str(mo, "matchDate");
                if (x.date.startsWith("+")) { // "+7 15:00": seven days after the stand-in starts, at 15:00
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, toInt(x.date.substring(1, x.date.indexOf(' '))));
                    x.date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + x.date.substring(x.date.indexOf(' '));
                }
                x.address = str(mo, "address");
                x.city = l.city;
                x.form = l.form;
                x.contact = l.contact;
                x.htScore = str(mo, "htScore");
                x.vtScore = str(mo, "vtScore");
                if (!str(mo, "status").isEmpty()) x.status = str(mo, "status");
                x.created = now();
                matches.put(x.id, x);
            }
        }
    }

    private String image(String name) {
        if (!name.isEmpty()) dataImages.add(name);
        return name;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /* ------------------------------ users ------------------------------ */

    User addUser(String phoneNo, String password, String nickName) {
        User u = new User();
        u.uid = id();
        u.phoneNo = phoneNo;
        u.password = password;
        u.nickName = nickName;
        users.put(u.uid, u);
        return u;
    }

    public User userByPhone(String phoneNo) {
        for (User u : users.values()) {
            if (u.phoneNo.equals(phoneNo)) return u;
        }
        return null;
    }

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** A new session for the user: the token is both csrfmiddlewaretoken and sessionid. */
    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.uid);
        return token;
    }

    String smsCode(String phoneNo) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phoneNo, code);
        return code;
    }

    /** The login role: "1" leads a team, "2" hosts a league, "3" both, "0" neither. */
    String role(User u) {
        boolean leader = false, host = false;
        for (Team t : teams.values()) {
            Member m = member(t, u.uid);
            if (!t.disbanded && m != null && (m.role == 3 || m.role == 4)) leader = true;
        }
        for (League l : leagues.values()) {
            if (u.uid.equals(l.sponsorUid)) host = true;
        }
        return leader && host ? "3" : leader ? "1" : host ? "2" : "0";
    }

    /* ------------------------------ teams ------------------------------ */

    Team team(String id) {
        Team t = id == null ? null : teams.get(id);
        return t == null || t.disbanded ? null : t;
    }

    /** The current membership of the user in the team, or null. */
    Member member(Team t, String uid) {
        if (t == null || uid == null) return null;
        for (Member m : t.members) {
            if (m.uid.equals(uid) && m.outTime == null) return m;
        }
        return null;
    }

    List<Member> members(Team t) {
        List<Member> list = new ArrayList<>();
        for (Member m : t.members) {
            if (m.outTime == null) list.add(m);
        }
        return list;
    }

    Member addMember(Team t, String uid, int role) {
        Member m = new Member();
        m.uid = uid;
        m.role = role;
        m.joinTime = now();
        t.members.add(m);
        return m;
    }

    /** The uids of the team's leaders: deputies first, the creator (role 3) last. */
    List<String> owners(Team t) {
        List<String> list = new ArrayList<>();
        String creator = null;
        for (Member m : members(t)) {
            if (m.role == 4) list.add(m.uid);
            if (m.role == 3) creator = m.uid;
        }
        if (creator != null) list.add(creator);
        return list;
    }

    boolean isLeader(Team t, String uid) {
        Member m = member(t, uid);
        return m != null && (m.role == 3 || m.role == 4);
    }

    /** Active teams the user belongs to. */
    List<Team> teamsOf(String uid) {
        List<Team> list = new ArrayList<>();
        for (Team t : teams.values()) {
            if (!t.disbanded && member(t, uid) != null) list.add(t);
        }
        return list;
    }

    /* ------------------------------ matches ------------------------------ */

    Match match(String id) {
        Match m = id == null ? null : matches.get(id);
        return m == null || m.cancelled ? null : m;
    }

    /** The status shown: a match not started whose time has passed awaits its result ("1"). */
    String status(Match m) {
        if ("0".equals(m.status) && m.date != null && m.date.compareTo(nowMinute()) <= 0) return "1";
        return m.status;
    }

    Apply apply(Match m, String teamId, String uid) {
        for (Apply a : m.applies) {
            if (a.uid.equals(uid) && a.teamId.equals(teamId)) return a;
        }
        return null;
    }

    /** The teams of a match, home first; the visitor only when it is a team here. */
    List<String> sides(Match m) {
        List<String> list = new ArrayList<>();
        list.add(m.home);
        if (m.visitor != null && !"4".equals(m.status)) list.add(m.visitor);
        return list;
    }

    /** Finished matches of every team the player has been in. */
    List<Match> playedMatches(User u) {
        List<Match> list = new ArrayList<>();
        for (Match m : matches.values()) {
            if (m.cancelled || !"2".equals(m.status)) continue;
            for (String teamId : sides(m)) {
                boolean was = false;
                for (Member mem : teams.get(teamId).members) {
                    if (mem.uid.equals(u.uid)) was = true;
                }
                if (was) {
                    list.add(m);
                    break;
                }
            }
        }
        return list;
    }

    /** An invitation game is open ("0") until it is closed or its time has passed ("2"). */
    String status(DateMatch d) {
        return "0".equals(d.status) && d.date.compareTo(nowMinute()) <= 0 ? "2" : d.status;
    }

    League league(String id) {
        return id == null ? null : leagues.get(id);
    }

    /** Approved teams of the league. */
    List<LeagueApply> leagueTeams(League l) {
        List<LeagueApply> list = new ArrayList<>();
        for (LeagueApply a : leagueApplies.values()) {
            if (a.leagueId.equals(l.id) && a.status == 1 && team(a.teamId) != null) list.add(a);
        }
        return list;
    }

    /* ------------------------------ messages ------------------------------ */

    /** Leaves a message for the user; extra holds the ids the app opens it with. */
    Message message(String uid, int category, int type, String title, String content, Object... extra) {
        Message msg = new Message();
        msg.id = id();
        msg.uid = uid;
        msg.category = category;
        msg.type = type;
        msg.title = title;
        msg.content = content;
        msg.datetime = nowMinute();
        for (int i = 0; i + 1 < extra.length; i += 2) {
            if (extra[i + 1] != null) msg.extra.addProperty((String) extra[i], String.valueOf(extra[i + 1]));
        }
        messages.put(msg.id, msg);
        return msg;
    }

    /** The same message to each of the users, the sender left out. */
    void messageAll(List<String> uids, String except, int category, int type, String title, String content,
                    Object... extra) {
        for (String uid : new LinkedHashSet<>(uids)) {
            if (!uid.equals(except)) message(uid, category, type, title, content, extra);
        }
    }

    /* ------------------------------ files and time ------------------------------ */

    /** Keeps an uploaded file and returns its path under Constants.IMGURL. */
    String save(Req.Upload up, String dir) {
        String ext = "";
        if (up.fileName != null && up.fileName.lastIndexOf('.') > 0) {
            ext = up.fileName.substring(up.fileName.lastIndexOf('.')).toLowerCase();
        }
        String path = "upload/" + dir + "/" + id() + ext;
        media.put(path, up.bytes);
        return path;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String nowMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** 星期几 of a "yyyy-MM-dd..." date, or "" when it does not parse. */
    static String weekday(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}
                    [c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /** Age in whole years from a "yyyy-MM-dd" birthday, or "". */
    static String age(String birthday) {
        try {
            Calendar b = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar n = Calendar.getInstance();
            int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--;
            return String.valueOf(age);
        } catch (Exception e) {
            return "";
        }
    }

    /** Cities match with or without the trailing 市. */
    static boolean sameCity(String a, String b) {
        if (a == null || b == null) return false;
        return a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }
}

// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// The friend circle: posts with photos, likes, comments and replies; a team's album and cover.
package com.solletra.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solletra.imatch.constant.Constants.Urls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solletra.backendstub.AccountApi.me;

class CircleApi {

    private final Store s;
    private final Views v;

    CircleApi(BackendServer server) {
        s = server.store;
        v = server.views;
        server.on(Urls.SendSaySay, this::post);
        server.on(Urls.GET_FORUM_LIST, this::list);
        server.on(Urls.GET_FORUM_INFO, r -> J.ok(v.forum(forum(r.seg(0)))));
        server.on(Urls.GET_USER_PUBLIC, r -> userPosts(r, false));
        server.on(Urls.GET_USER_COMMENT, r -> userPosts(r, true));
        server.on(Urls.POST_DELETE_CIRCLE, this::delete);
        server.on(Urls.POST_FAVOR, r -> like(r, true));
        server.on(Urls.POST_CANCEL_FAVOR, r -> like(r, false));
        server.on(Urls.GET_COMMENT, this::comments);
        server.on(Urls.POST_COMMENT, this::comment);
        server.on(Urls.POST_DEL_COMMENT, this::deleteComment);
        server.on(Urls.DELETE_TEAM_PHOTO, this::deletePhoto);
        server.on(Urls.SET_INDEX, this::setCover);
        server.on(Urls.POST_TEAM_PHOTO, this::postTeamPhotos);
        server.on(Urls.GET_TEAM_PHOTO, this::teamPhotos);
    }

    private Store.Forum forum(String id) {
        Store.Forum f = id == null ? null : s.forums.get(id);
        if (f == null) throw new J.Fail("该动态已删除");
        return f;
    }

    /** A post with the photos sent as Img<id> parts, to a team or a league or to all. */
    private JsonElement post(Req r) {
        Store.User u = me(r);
        Store.Forum f = new Store.Forum();
        f.id = s.id();
        f.uid = u.uid;
        f.content = r.p("content", "");
        f.teamId = r.p("teamId");
        f.leagueId = r.p("leagueId");
        f.date = Store.nowMinute();
        for (Map.Entry<String, Req.Upload> e : r.files.entrySet()) {
            if (!e.getKey().startsWith("Img")) continue;
            Store.Photo p = new Store.Photo();
            p.id = s.id();
            p.path = s.save(e.getValue(), "circle");
            p.uid = u.uid;
            p.date = f.date;
            f.photos.add(p);
        }
        if (f.content.isEmpty() && f.photos.isEmpty()) throw new J.Fail("请输入内容或选择照片");
        s.forums.put(f.id, f);
        return J.ok(J.o("forumId", f.id));
    }

    private List<Store.Forum> newestFirst() {
        List<Store.Forum> list = new ArrayList<>(s.forums.values());
        list.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        return list;
    }

    /** All posts, a team's or a league's; newest first, paged. */
    private JsonElement list(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Store.Forum f : newestFirst()) {
            if (r.p("teamId") != null && !r.p("teamId").equals(f.teamId)) continue;
            if (r.p("leagueId") != null && !r.p("leagueId").equals(f.leagueId)) continue;
            list.add(v.forum(f));
        }
        return J.page(list, r, "page");
    }

    /** The user's posts, or the posts they commented on. */
    private JsonElement userPosts(Req r, boolean commented) {
        String uid = r.seg(0);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Forum f : newestFirst()) {
            boolean match = !commented && f.uid.equals(uid);
            if (commented) {
                for (Store.Comment c : f.comments) {
                    if (c.uid.equals(uid)) match = true;
                }
            }
            if (match) list.add(v.forum(f));
        }
        return J.page(list, r, "page");
    }

    private JsonElement delete(Req r) {
        Store.User u = me(r);
        Store.Forum f = forum(r.p("forumId"));
        if (!f.uid.equals(u.uid)) throw new J.Fail("只能删除自己的动态");
        s.forums.remove(f.id);
        return J.ok();
    }

    private JsonElement like(Req r, boolean like) {
        Store.User u = me(r);
        Store.Forum f = forum(r.p("forumId"));
        if (like) {
            if (f.likes.add(u.uid) && !f.uid.equals(u.uid)) {
                s.message(f.uid, 4, 4, "点赞", u.nickName + "赞了您的动态", "forumId", f.id);
            }
        } else {
            f.likes.remove(u.uid);
        }
        return J.ok();
    }

    /** CommentInfo, with the comment replied to as parent. */
    private JsonElement comments(Req r) {
        Store.Forum f = forum(r.seg(0));
        List<JsonObject> list = new ArrayList<>();
        for (Store.Comment c : f.comments) {
            JsonObject o = comment(c);
            Store.Comment parent = null;
            for (Store.Comment x : f.comments) {
                if (x.id.equals(c.parentId)) parent = x;
            }
            o.add("parent", parent == null ? J.o("uid", "") : comment(parent));
            list.add(o);
        }
        return J.ok(list);
    }

    private JsonObject comment(Store.Comment c) {
        Store.User u = s.user(c.uid);
        return J.o("commentId", c.id, "uid", c.uid, "nickName", u.nickName, "userHeadImg", u.head,
                "content", c.content, "date", c.date);
    }

    /** A comment, or a reply when commentId names the comment answered. */
    private JsonElement comment(Req r) {
        Store.User u = me(r);
        Store.Forum f = forum(r.p("forumId"));
        if (r.p("content") == null) throw new J.Fail("请输入评论内容");
        Store.Comment c = new Store.Comment();
        c.id = s.id();
        c.forumId = f.id;
        c.uid = u.uid;
        c.content = r.p("content");
        c.date = Store.nowMinute();
        c.parentId = r.p("commentId");
        f.comments.add(c);
        String to = f.uid;
        for (Store.Comment x : f.comments) {
            if (x.id.equals(c.parentId)) to = x.uid;
        }
        if (!to.equals(u.uid)) s.message(to, 4, 4, "评论", u.nickName + "：" + c.content, "forumId", f.id);
        return J.ok();
    }

    private JsonElement deleteComment(Req r) {
        Store.User u = me(r);
        Store.Forum f = forum(r.p("forumId"));
        Store.Comment c = null;
        for (Store.Comment x : f.comments) {
            if (x.id.equals(r.p("commentId"))) c = x;
        }
        if (c == null) throw new J.Fail("评论不存在");
        if (!c.uid.equals(u.uid) && !f.uid.equals(u.uid)) throw new J.Fail("只能删除自己的评论");
        f.comments.remove(c);
        return J.ok();
    }

    /** The photo with its list and the team it belongs to: a post's or an album's. */
    private Object[] photo(String photoId) {
        for (Store.Forum f : s.forums.values()) {
            for (Store.Photo p : f.photos) {
                if (p.id.equals(photoId)) return new Object[]{f.photos, p, f.teamId};
            }
        }
        for (Store.Team t : s.teams.values()) {
            for (Store.Photo p : t.photos) {
                if (p.id.equals(photoId)) return new Object[]{t.photos, p, t.id};
            }
        }
        throw new J.Fail("照片不存在");
    }

    /** The uploader, or a leader of the post's or album's team, removes a photo. */
    private JsonElement deletePhoto(Req r) {
        Store.User u = me(r);
        Object[] fp = photo(r.p("photoId", ""));
        Store.Photo p = (Store.Photo) fp[1];
        if (!p.uid.equals(u.uid) && !s.isLeader(s.team((String) fp[2]), u.uid)) throw new J.Fail("您无权删除该照片");
        ((List<?>) fp[0]).remove(p);
        return J.ok();
    }

    /** A member adds the Img<id> parts to the team's album. */
    private JsonElement postTeamPhotos(Req r) {
        Store.User u = me(r);
        Store.Team t = s.team(r.p("teamId"));
        if (t == null || s.member(t, u.uid) == null) throw new J.Fail("只有队员可以上传照片");
        String date = Store.nowMinute().substring(0, 10);
        for (Map.Entry<String, Req.Upload> e : r.files.entrySet()) {
            if (!e.getKey().startsWith("Img")) continue;
            Store.Photo p = new Store.Photo();
            p.id = s.id();
            p.path = s.save(e.getValue(), "team");
            p.uid = u.uid;
            p.date = date;
            t.photos.add(p);
        }
        return J.ok();
    }

    /** The album, newest first, paged, with the cover as headImg. */
    private JsonElement teamPhotos(Req r) {
        Store.Team t = s.team(r.p("teamId"));
        if (t == null) throw new J.Fail("球队不存在");
        List<JsonObject> list = new ArrayList<>();
        for (Store.Photo p : t.photos) list.add(0, v.photo(p));
        JsonObject o = J.page(list, r, "page");
        o.addProperty("headImg", t.cover);
        return o;
    }

    private JsonElement setCover(Req r) {
        Store.Team t = s.team(r.p("teamId"));
        if (t == null || !s.isLeader(t, me(r).uid)) throw new J.Fail("只有领队可以设置封面");
        t.cover = ((Store.Photo) photo(r.p("photoId", ""))[1]).path;
        return J.ok();
    }
}

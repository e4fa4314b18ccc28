/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Community answers pictures, news, topics and posts, comments and replies (of comics, chapters,
 * pictures, news and posts), likes, follows, author pages, feeds, messages, notices and events.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static server.Db.arr;
import static server.Db.is;
import static server.Db.keyed;
import static server.Db.n;
import static server.Db.o;
import static server.Db.pick;
import static server.Db.s;

final class Community {
    /** What each kind of comment hangs on: table, id column, and the parameter naming it. */
    private static final Map<String, String[]> OWNER = new java.util.HashMap<>();

    static {
        OWNER.put("comic", new String[]{"comics", "comic_id"});
        OWNER.put("news", new String[]{"news", "news_id"});
        OWNER.put("pic", new String[]{"pictures", "pic_id"});
        OWNER.put("topic", new String[]{"posts", "post_id"});
    }

    static void add(Map<String, ApiServer.Route> m) {
        // comments and replies
        m.put("comic/comic_comment_list", r -> comments(r, "comic"));
        m.put("comic/chapter_comment_list", r -> comments(r, "comic"));
        m.put("news/news_comment_list", r -> comments(r, "news"));
        m.put("picture/pic_comment_list", r -> comments(r, "pic"));
        m.put("topic/topic_comment_list", r -> comments(r, "topic"));
        m.put("comic/comic_reply_list", r -> replies(r, "comic"));
        m.put("news/news_reply_list", r -> replies(r, "news"));
        m.put("picture/pic_reply_list", r -> replies(r, "pic"));
        m.put("topic/topic_reply_list", r -> replies(r, "topic"));
        m.put("comic/comment_send", r -> comment(r, "comic"));
        m.put("news/comment_send", r -> comment(r, "news"));
        m.put("picture/pic_comment_send", r -> comment(r, "pic"));
        m.put("topic/add_topic_comment", r -> comment(r, "topic"));
        m.put("comic/reply_send", r -> reply(r, "comic"));
        m.put("news/reply_send", r -> reply(r, "news"));
        m.put("picture/pic_reply_send", r -> reply(r, "pic"));
        m.put("topic/add_topic_reply", r -> reply(r, "topic"));
        for (String k : new String[]{"comic/comment_del", "news/comment_del", "picture/pic_comment_del", "topic/del_topic_comment"})
            m.put(k, r -> delete(r, "comments", "comment_id"));
        for (String k : new String[]{"comic/reply_del", "news/reply_del", "picture/pic_reply_del", "topic/del_topic_reply"})
            m.put(k, r -> delete(r, "replies", "reply_id"));
        // likes
        m.put("picture/zan_add", r -> like(r, "pic", true));
        m.put("picture/zan_del", r -> like(r, "pic", false));
        m.put("topic/like_add", r -> like(r, "topic", true));
        m.put("topic/like_del", r -> like(r, "topic", false));
        m.put("news/zan_news", r -> like(r, "news", true));
        m.put("news/del_zan", r -> like(r, "news", false));
        // pictures and news
        m.put("picture/pic_list", r -> pictures(r, r.db.where("pictures", p -> r.i("weibo_type", 0) == 0 || is(p, "weibo_type", r.p("weibo_type"))), null));
        m.put("picture/author_pic_list", r -> pictures(r, r.db.where("pictures", "user_id", r.p("author_id")), r.need("author_id", "author_id")));
        m.put("picture/show", Community::picture);
        m.put("news/news_list", Community::newsList);
        m.put("news/news_show", Community::newsShow);
        // KOL weibo: news written by users, their recommended verified authors, their comics
        m.put("news/hot_news_list", r -> kolNews(r, false));
        m.put("news_fav/fav_news_list", r -> kolNews(r, true));
        m.put("news/news_author_list", Community::kolAuthors);
        m.put("news/fine_kol_comic", Community::kolComics);
        // topics and posts
        m.put("topic/topic_list", Community::topics);
        m.put("topic/post_list", Community::posts);
        m.put("topic/post_show", r -> postDetail(r, post(r), null));
        m.put("topic/hot_post", Community::hotPosts);
        m.put("topic/add_post", Community::addPost);
        m.put("topic/del_post", Community::delPost);
        m.put("topic/upload_image", Community::uploadImage);
        m.put("topic/upload_audio", Community::uploadAudio);
        // follows, authors, feeds
        m.put("follow/add_follow_user", r -> follow(r, true));
        m.put("follow/del_follow_user", r -> follow(r, false));
        m.put("follow/follow_user_list", Community::followed);
        m.put("follow/follow_blog_list", Community::blogFeed);
        m.put("follow/attention_status", Community::attention);
        m.put("comic/comic_author_home", Community::authorHome);
        // messages, notices, events
        m.put("account/user_msg", Community::messages);
        m.put("account/del_user_msg", Community::deleteMessage);
        m.put("account/user_unread_msg", Community::unread);
        m.put("notice/notice_list", Community::notices);
        m.put("activity/activity_new_list", Community::activities);
        m.put("activity/activity_past_list", Community::pastActivities);
    }

    static JsonObject owner(Db db, String kind, String id) {
        String[] o = OWNER.get(kind);
        return db.one(o[0], kind.equals("pic") ? "id" : o[1], id);
    }

    /** The user whose work the comment hangs on (post / picture author), or null. */
    static String ownerUid(Db db, String kind, String id) {
        JsonObject o = owner(db, kind, id);
        return o == null || kind.equals("news") || kind.equals("comic") ? null : s(o, "user_id");
    }

    /** The comic author whose comments are marked (author_info). */
    static String author(Db db, String kind, String objId) {
        if (kind.equals("comic")) return s(db.one("comics", "comic_id", objId), "sina_user_id");
        if (kind.equals("topic")) {
            JsonObject topic = db.one("topics", "topic_id", s(db.one("posts", "post_id", objId), "topic_id"));
            return s(db.one("comics", "comic_id", s(topic, "comic_id")), "sina_user_id");
        }
        return "";
    }

    // ---- comments ----

    /** A comment row as each kind's beans read it. */
    static JsonObject commentRow(Db db, JsonObject c) {
        String kind = s(c, "kind"), id = s(c, "comment_id");
        List<JsonObject> rs = db.where("replies", "comment_id", id);
        JsonObject v = pick(c, "comment_id", "user_id", "create_time");
        v.addProperty("reply_num", rs.size());
        v.addProperty("update_time", rs.stream().mapToLong(x -> n(x, "create_time")).max().orElse(n(c, "create_time")));
        if (kind.equals("comic")) {
            v.addProperty("comic_id", s(c, "object_id"));
            v.addProperty("chapter_id", s(c, "chapter_id"));
        } else if (kind.equals("topic")) {
            v.addProperty("post_id", s(c, "object_id"));
            v.addProperty("topic_id", s(db.one("posts", "post_id", s(c, "object_id")), "topic_id"));
            v.addProperty("new_reply_ids", rs.stream().map(x -> s(x, "reply_id")).collect(Collectors.joining(",")));
            v.addProperty("last_reply_time", n(v, "update_time"));
            v.addProperty("create_source", "android");
        } else {
            v.addProperty(kind.equals("pic") ? "pic_id" : "news_id", s(c, "object_id"));
        }
        return v;
    }

    static JsonObject replyRow(Db db, JsonObject rp) {
        JsonObject c = db.one("comments", "comment_id", s(rp, "comment_id"));
        JsonObject v = pick(rp, "reply_id", "comment_id", "parent_id", "parent_uid", "user_id", "create_time");
        v.addProperty("update_time", n(rp, "create_time"));
        v.addProperty("reply_num", 0);
        v.addProperty("create_source", "android");
        JsonObject cv = commentRow(db, c);
        for (String k : new String[]{"comic_id", "chapter_id", "pic_id", "news_id", "topic_id", "post_id"}) if (cv.has(k)) v.add(k, cv.get(k));
        return v;
    }

    static Set<String> people(Collection<JsonObject> rows) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject x : rows) {
            ids.add(s(x, "user_id"));
            if (x.has("parent_uid") && !is(x, "parent_uid", "0")) ids.add(s(x, "parent_uid"));
        }
        return ids;
    }

    /** Comments of one object, newest first, each with its latest replies. */
    static JsonElement comments(Req r, String kind) {
        String param = OWNER.get(kind)[1], objId = r.need(param, param), chapter = r.p("chapter_id");
        List<JsonObject> all = r.db.where("comments", c -> is(c, "kind", kind) && is(c, "object_id", objId)
                && (chapter.isEmpty() || is(c, "chapter_id", chapter)));
        all.sort(Db.newest("create_time"));
        JsonObject out = o("site_image", "", "author_info", o("user_id", author(r.db, kind, objId)));
        List<JsonObject> page = r.page(out, all);
        List<JsonObject> replies = new ArrayList<>();
        JsonObject replyLists = new JsonObject();
        for (JsonObject c : page) {
            List<JsonObject> rs = r.db.where("replies", "comment_id", s(c, "comment_id"));
            rs = rs.subList(Math.max(0, rs.size() - 3), rs.size());
            replies.addAll(rs);
            replyLists.add(s(c, "comment_id"), arr(rs.stream().map(x -> replyRow(r.db, x)).collect(Collectors.toList())));
        }
        Set<String> uids = people(page);
        uids.addAll(people(replies));
        boolean topic = kind.equals("topic");
        out.add("data", arr(page.stream().map(c -> commentRow(r.db, c)).collect(Collectors.toList())));
        out.add(topic ? "content_list" : "content", keyed(page, c -> s(c, "comment_id"), c -> o("comment_content", s(c, "content"))));
        out.add(kind.equals("comic") ? "user" : "user_list", r.db.users(uids));
        out.add("reply_list", replyLists);
        out.add(topic ? "reply_content_list" : "reply_content", keyed(replies, x -> s(x, "reply_id"),
                x -> o("reply_id", s(x, "reply_id"), "reply_content", s(x, "content"))));
        return out;
    }

    /** Replies of one comment, oldest first. A deleted comment answers code 3. */
    static JsonElement replies(Req r, String kind) {
        JsonObject c = r.db.need("comments", "comment_id", r.need("comment_id", "comment_id"), 3, "评论已删除");
        List<JsonObject> all = r.db.where("replies", "comment_id", s(c, "comment_id"));
        JsonObject out = o("site_image", "", "author_info", o("user_id", author(r.db, kind, s(c, "object_id"))));
        List<JsonObject> page = r.page(out, all);
        out.add("data", arr(page.stream().map(x -> replyRow(r.db, x)).collect(Collectors.toList())));
        String contentKey = kind.equals("news") ? "reply_content_list" : kind.equals("topic") ? "content_list" : "content";
        out.add(contentKey, keyed(page, x -> s(x, "reply_id"), x -> o("reply_content", s(x, "content"))));
        out.add(kind.equals("comic") ? "user" : "user_list", r.db.users(people(page)));
        return out;
    }

    static JsonElement comment(Req r, String kind) {
        String uid = s(r.me(), "user_id");
        String param = OWNER.get(kind)[1], objId = r.need(param, param), text = r.need("content", "评论内容");
        if (owner(r.db, kind, objId) == null) throw new Fail(3, "内容已删除");
        JsonObject c = r.db.add("comments", "comment_id", o("kind", kind, "object_id", objId, "user_id", uid, "content", text,
                "chapter_id", kind.equals("comic") && !r.p("chapter_id").isEmpty() ? r.p("chapter_id") : "0"));
        notify(r.db, ownerUid(r.db, kind, objId), uid, "comment", kind, objId, s(c, "comment_id"), "0");
        JsonObject out = Account.credit(r, "comment");
        out.addProperty("comment_id", s(c, "comment_id"));
        return out;
    }

    /** A reply to a comment (reply_id 0) or to one of its replies. */
    static JsonElement reply(Req r, String kind) {
        String uid = s(r.me(), "user_id"), text = r.need("content", "回复内容");
        JsonObject c = r.db.need("comments", "comment_id", r.need("comment_id", "comment_id"), 3, "评论已删除");
        String parentId = r.p("reply_id").isEmpty() ? "0" : r.p("reply_id");
        JsonObject parent = "0".equals(parentId) ? null : r.db.need("replies", "reply_id", parentId, 3, "回复已删除");
        JsonObject rp = r.db.add("replies", "reply_id", o("comment_id", s(c, "comment_id"), "kind", kind, "user_id", uid, "content", text,
                "parent_id", parentId, "parent_uid", parent == null ? "0" : s(parent, "user_id")));
        notify(r.db, parent == null ? s(c, "user_id") : s(parent, "user_id"), uid, "comment", kind, s(c, "object_id"), s(c, "comment_id"), s(rp, "reply_id"));
        JsonObject out = Account.credit(r, "comment");
        out.addProperty("reply_id", s(rp, "reply_id"));
        return out;
    }

    /** Deletes one's own comment (with its replies) or reply; one already gone answers code 3. */
    static JsonElement delete(Req r, String table, String key) {
        String uid = s(r.me(), "user_id");
        String id = r.p(key);
        if (table.equals("comments") && !r.p("reply_id").isEmpty() && !"0".equals(r.p("reply_id"))) {
            table = "replies";  // comment_del with a reply id deletes that reply
            key = "reply_id";
            id = r.p("reply_id");
        }
        JsonObject row = r.db.need(table, key, id, 3, "内容已删除");
        if (!is(row, "user_id", uid)) throw new Fail(4, "只能删除自己的内容");
        r.db.all(table).remove(row);
        if (table.equals("comments")) r.db.all("replies").removeIf(x -> is(x, "comment_id", s(row, "comment_id")));
        return o();
    }

    // ---- likes, follows, messages ----

    static JsonElement like(Req r, String kind, boolean on) {
        String uid = s(r.me(), "user_id");
        String param = kind.equals("topic") ? "post_id" : OWNER.get(kind)[1], id = r.need(param, param);
        if (owner(r.db, kind, id) == null) throw new Fail(3, "内容已删除");
        r.db.all("likes").removeIf(x -> is(x, "kind", kind) && is(x, "object_id", id) && is(x, "user_id", uid));
        if (on) {
            r.db.add("likes", "like_id", o("kind", kind, "object_id", id, "user_id", uid));
            notify(r.db, ownerUid(r.db, kind, id), uid, "zan", kind, id, "0", "0");
        }
        return o("zan_num", r.db.likes(kind, id), "is_zan", on ? 1 : 0);
    }

    /** A message for the user "to" about what "from" did (zan / comment) on a work; none to oneself. */
    static void notify(Db db, String to, String from, String action, String kind, String objId, String commentId, String replyId) {
        if (to == null || to.isEmpty() || to.equals(from)) return;
        db.add("messages", "message_id", o("to_user_id", to, "user_id", from, "action_type", action,
                "object_type", kind.equals("pic") ? "picture" : kind.equals("topic") ? "post" : kind, "object_id", objId,
                "comment_id", commentId, "reply_id", replyId, "is_read", 0));
    }

    static JsonElement follow(Req r, boolean on) {
        String uid = s(r.me(), "user_id"), to = r.need("follow_uid", "follow_uid");
        if (r.db.user(to) == null) throw new Fail(3, "用户不存在");
        if (to.equals(uid)) throw new Fail(4, "不能关注自己");
        boolean had = r.db.follows(uid, to);
        if (on && had) throw new Fail(2, "已经关注过了");
        if (on) r.db.add("follows", "id", o("user_id", uid, "follow_uid", to));
        else r.db.all("follows").removeIf(x -> is(x, "user_id", uid) && is(x, "follow_uid", to));
        return o("follow_uid", to);
    }

    static JsonElement followed(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> rows = r.db.where("follows", "user_id", uid);
        rows.sort(Db.newest("create_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, rows);
        out.add("data", arr(page.stream().map(f -> pick(f, "follow_uid", "id", "create_time")).collect(Collectors.toList())));
        out.add("user_list", r.db.users(page.stream().map(f -> s(f, "follow_uid")).collect(Collectors.toList())));
        return out;
    }

    /** The user's zan or comment messages with the posts, pictures, comments and replies they name. */
    static JsonElement messages(Req r) {
        String uid = s(r.me(), "user_id"), type = r.p("action_type");
        List<JsonObject> rows = r.db.where("messages", x -> is(x, "to_user_id", uid) && (type.isEmpty() || is(x, "action_type", type)));
        rows.sort(Db.newest("create_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, rows);
        page.forEach(x -> x.addProperty("is_read", 1));
        out.add("data", arr(page.stream().map(x -> pick(x, "message_id", "user_id", "to_user_id", "action_type", "object_type", "object_id",
                "comment_id", "reply_id", "create_time")).collect(Collectors.toList())));
        Set<String> uids = new LinkedHashSet<>();
        page.forEach(x -> uids.add(s(x, "user_id")));
        uids.add(uid);
        out.add("user_list", r.db.users(uids));
        List<JsonObject> posts = page.stream().filter(x -> is(x, "object_type", "post")).map(x -> r.db.one("posts", "post_id", s(x, "object_id")))
                .filter(x -> x != null).collect(Collectors.toList());
        out.add("post_list", keyed(posts, p -> s(p, "post_id"), p -> postRow(r.db, p)));
        out.add("post_topic_list", keyed(posts, p -> s(p, "topic_id"), p -> pick(r.db.one("topics", "topic_id", s(p, "topic_id")), "topic_name")));
        out.add("post_content_list", keyed(posts, p -> s(p, "post_id"), p -> o("post_content", s(p, "post_content"))));
        out.add("post_image_list", keyed(posts, p -> s(p, "post_id"), Community::images));
        List<JsonObject> pics = page.stream().filter(x -> is(x, "object_type", "picture")).map(x -> r.db.one("pictures", "id", s(x, "object_id")))
                .filter(x -> x != null).collect(Collectors.toList());
        out.add("picture_list", keyed(pics, p -> s(p, "id"), p -> picRow(r.db, p, r.uid)));
        List<JsonObject> comments = page.stream().map(x -> r.db.one("comments", "comment_id", s(x, "comment_id"))).filter(x -> x != null)
                .collect(Collectors.toList());
        out.add("comment_list", keyed(comments, c -> s(c, "comment_id"), c -> o("comment_id", s(c, "comment_id"), "user_id", s(c, "user_id"),
                "create_time", n(c, "create_time"), "comment_content", s(c, "content"))));
        List<JsonObject> replies = page.stream().map(x -> r.db.one("replies", "reply_id", s(x, "reply_id"))).filter(x -> x != null)
                .collect(Collectors.toList());
        out.add("reply_list", keyed(replies, x -> s(x, "reply_id"), x -> {
            JsonObject v = replyRow(r.db, x);
            v.addProperty("reply_content", s(x, "content"));
            return v;
        }));
        return out;
    }

    static JsonElement deleteMessage(Req r) {
        String uid = s(r.me(), "user_id");
        JsonObject m = r.db.need("messages", "message_id", r.need("message_id", "message_id"), 3, "消息已删除");
        if (!is(m, "to_user_id", uid)) throw new Fail(3, "消息已删除");
        r.db.all("messages").remove(m);
        return o();
    }

    static JsonElement unread(Req r) {
        JsonObject me = r.me();
        String uid = s(me, "user_id");
        int zan = r.db.count("messages", x -> is(x, "to_user_id", uid) && is(x, "action_type", "zan") && n(x, "is_read") == 0);
        int comment = r.db.count("messages", x -> is(x, "to_user_id", uid) && is(x, "action_type", "comment") && n(x, "is_read") == 0);
        int notice = r.db.count("notices", x -> n(x, "create_time") > n(me, "seen_notice_time"));
        return o("zan_num", zan, "comment_num", comment, "notice_num", notice, "total_num", zan + comment + notice);
    }

    static JsonElement notices(Req r) {
        List<JsonObject> rows = new ArrayList<>(r.db.all("notices"));
        rows.sort(Db.newest("create_time"));
        if (r.uid != null) r.db.user(r.uid).addProperty("seen_notice_time", Db.now());
        JsonObject out = new JsonObject();
        out.add("data", arr(r.page(out, rows).stream().map(x -> pick(x, "notice_id", "notice_title", "notice_content", "notice_cover", "create_time",
                "notice_click_type", "notice_click_args"))
                .collect(Collectors.toList())));
        return out;
    }

    static JsonObject activity(JsonObject a) {
        JsonObject v = pick(a, "activity_id", "activity_title", "activity_cover", "activity_click_type", "activity_click_args",
                "activity_start_time", "activity_end_time", "activity_sort", "create_time");
        long now = Db.now();
        v.addProperty("activity_status", n(a, "activity_start_time") > now ? 1 : n(a, "activity_end_time") > now ? 2 : 3);
        return v;
    }

    static JsonElement activities(Req r) {
        long now = Db.now();
        List<JsonObject> all = r.db.all("activities");
        return o("site_image", "",
                "underway_activity_list", arr(all.stream().filter(a -> n(a, "activity_start_time") <= now && n(a, "activity_end_time") > now)
                        .map(Community::activity).collect(Collectors.toList())),
                "notbegin_activity_list", arr(all.stream().filter(a -> n(a, "activity_start_time") > now).map(Community::activity).collect(Collectors.toList())));
    }

    static JsonElement pastActivities(Req r) {
        List<JsonObject> past = r.db.where("activities", a -> n(a, "activity_end_time") <= Db.now());
        past.sort(Db.newest("activity_end_time"));
        JsonObject out = o("site_image", "");
        out.add("data", arr(r.page(out, past).stream().map(Community::activity).collect(Collectors.toList())));
        return out;
    }

    // ---- pictures ----

    static JsonArray imgJson(JsonObject p) {
        JsonArray a = new JsonArray();
        if (p.has("images"))
            for (JsonElement e : p.getAsJsonArray("images")) {
                JsonObject i = e.getAsJsonObject();
                a.add(o("width", n(i, "width"), "height", n(i, "height"), "img_url", s(i, "url"),
                        "large_width", n(i, "width"), "large_height", n(i, "height"), "large_img_url", s(i, "url"),
                        "thumb_width", n(i, "width") / 2, "thumb_height", n(i, "height") / 2, "thumb_img_url", s(i, "url")));
            }
        return a;
    }

    static JsonObject picRow(Db db, JsonObject p, String uid) {
        JsonObject v = pick(p, "id", "user_id", "weibo_content", "create_time", "weibo_type");
        v.addProperty("author_id", s(p, "user_id"));
        v.addProperty("weibo_id", s(p, "id"));
        v.addProperty("is_zan_pic", db.liked("pic", s(p, "id"), uid) ? 1 : 0);
        v.add("img_json", imgJson(p));
        return v;
    }

    static JsonObject picNum(Db db, JsonObject p) {
        String id = s(p, "id");
        return o("pic_id", id, "news_zan_num", db.likes("pic", id), "news_comment_num", db.comments("pic", id),
                "news_share_num", db.count("shares", x -> is(x, "object_type", "picture") && is(x, "object_id", id)));
    }

    static JsonObject authorRow(Db db, String uid, String me) {
        JsonObject u = db.user(uid);
        return o("author_id", uid, "user_id", uid, "author_name", s(u, "user_nickname"), "author_des", s(u, "user_intro"),
                "photo", s(u, "user_avatar"), "verified", n(u, "wb_verified"), "mbtype", 0, "is_fav", db.follows(me, uid) ? "1" : "0");
    }

    /** PicListBean; for an author's pictures the author stays in "author" even when there are none. */
    static JsonElement pictures(Req r, List<JsonObject> pics, String authorId) {
        if (authorId != null && r.db.user(authorId) == null) throw new Fail(3, "作者不存在");
        pics.sort(Db.newest("create_time"));
        JsonObject out = o("site_image", "", "site_cover", "");
        List<JsonObject> page = r.page(out, pics);
        out.addProperty("total_num", pics.size());
        Set<String> authors = page.stream().map(p -> s(p, "user_id")).collect(Collectors.toCollection(LinkedHashSet::new));
        if (authorId != null) authors.add(authorId);
        out.add("data", arr(page.stream().map(p -> picRow(r.db, p, r.uid)).collect(Collectors.toList())));
        out.add("author", keyed(authors, a -> a, a -> authorRow(r.db, a, r.uid)));
        out.add("pic_num_list", keyed(page, p -> s(p, "id"), p -> picNum(r.db, p)));
        out.add("user_list", r.db.users(authors));
        out.add("pic_zan_list", r.db.likedMap("pic", page.stream().map(p -> s(p, "id")).collect(Collectors.toList()), r.uid));
        JsonObject followed = keyed(authors, a -> a, a -> r.db.follows(r.uid, a) ? o("user_id", a) : null);
        out.add("author_fav_list", followed);
        out.add("follow_user_list", followed);
        return out;
    }

    static JsonElement picture(Req r) {
        JsonObject p = r.db.one("pictures", "id", r.need("pic_id", "pic_id"));
        if (p == null) return o("data", new JsonObject());  // the app shows the author as blocked
        List<JsonObject> more = r.db.where("pictures", x -> !is(x, "id", s(p, "id")) && is(x, "weibo_type", s(p, "weibo_type")));
        more.sort(Db.newest("create_time"));
        more = more.subList(0, Math.min(6, more.size()));
        Set<String> authors = new LinkedHashSet<>();
        authors.add(s(p, "user_id"));
        more.forEach(x -> authors.add(s(x, "user_id")));
        return o("site_image", "", "site_cover", "", "data", picRow(r.db, p, r.uid),
                "recommend", arr(more.stream().map(x -> picRow(r.db, x, r.uid)).collect(Collectors.toList())),
                "author", keyed(authors, a -> a, a -> authorRow(r.db, a, r.uid)),
                "user_list", r.db.users(authors),
                "follow_user_list", keyed(authors, a -> a, a -> r.db.follows(r.uid, a) ? o("user_id", a) : null));
    }

    // ---- news ----

    static JsonObject newsContent(JsonObject x) {
        return pick(x, "content", "images", "weibo_user_id", "weibo_user_name", "weibo_user_profile", "weibo_create_time");
    }

    static JsonObject newsNum(Db db, JsonObject x) {
        String id = s(x, "news_id");
        return o("news_zan_num", db.likes("news", id), "news_comment_num", db.comments("news", id));
    }

    static JsonElement newsList(Req r) {
        List<JsonObject> all = new ArrayList<>(r.db.all("news"));
        all.sort(Db.newest("create_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, all);
        List<String> ids = page.stream().map(x -> s(x, "news_id")).collect(Collectors.toList());
        out.add("data", arr(page.stream().map(x -> pick(x, "news_id", "news_title", "create_time", "update_time")).collect(Collectors.toList())));
        out.add("content_list", keyed(page, x -> s(x, "news_id"), Community::newsContent));
        out.add("num_list", keyed(page, x -> s(x, "news_id"), x -> newsNum(r.db, x)));
        out.add("zan_list", r.db.likedMap("news", ids, r.uid));
        return out;
    }

    /**
     * One news item, read two ways: as news (InfoDetailBean: data, content_row, num_row, zan) and as
     * a KOL weibo (KolWeiBoMsgBean: counts and author in data, news_content / comic_id in
     * content_row, user_row, user_oauth_row, zan_row, fav_author_list, comic_row, image_list).
     */
    static JsonElement newsShow(Req r) {
        JsonObject x = r.db.need("news", "news_id", r.need("news_id", "news_id"), 3, "资讯已删除");
        String id = s(x, "news_id"), author = s(x, "weibo_user_id");
        JsonObject data = pick(x, "news_id", "news_title", "create_time", "update_time", "news_status");
        data.addProperty("news_zan_num", r.db.likes("news", id));
        data.addProperty("news_comment_num", r.db.comments("news", id));
        data.addProperty("user_id", author);
        JsonObject content = newsContent(x);
        content.addProperty("news_content", s(x, "content"));
        content.addProperty("comic_id", s(x, "comic_id"));
        JsonObject out = o("site_image", "", "data", data, "content_row", content, "num_row", newsNum(r.db, x),
                "image_list", newsImages(x));
        if (r.db.liked("news", id, r.uid)) {
            out.add("zan", o("user_id", r.uid));
            out.add("zan_row", o("user_id", r.uid));
        }
        if (r.db.user(author) != null) {
            out.add("user_row", r.db.userView(author));
            out.add("user_oauth_row", o("user_id", author, "wb_verified", n(r.db.user(author), "wb_verified"), "wb_verified_type", 0));
            out.add("fav_author_list", r.db.follows(r.uid, author) ? o(author, o("user_id", author)) : new JsonObject());
        }
        JsonObject comic = r.db.comicView(s(x, "comic_id"), "comic_name", "comic_cover", "comic_hcover");
        if (comic != null) out.add("comic_row", comic);
        return out;
    }

    /** The pictures of a news item ("a|b" paths; sizes from the "_WxH" in the image name). */
    static JsonArray newsImages(JsonObject x) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (String url : s(x, "images").split("\\|")) {
            if (url.isEmpty()) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)").matcher(url);
            boolean sized = m.find();
            long w = sized ? Long.parseLong(m.group(1)) : 300, h = sized ? Long.parseLong(m.group(2)) : 200;
            a.add(o("img_id", s(x, "news_id") + "_" + (++i), "news_id", s(x, "news_id"), "img_url", url, "width", w, "height", h,
                    "large_width", w, "large_height", h, "large_img_url", url, "thumb_width", w, "thumb_height", h, "thumb_img_url", url));
        }
        return a;
    }

    /**
     * KolPopularListBean / KolAttentionListBean: weibo of all authors, the most liked and commented
     * first (hot), or of the authors one follows, newest first (followed).
     */
    static JsonElement kolNews(Req r, boolean followed) {
        List<JsonObject> all;
        if (followed) {
            String uid = s(r.me(), "user_id");
            Set<String> authors = r.db.where("follows", "user_id", uid).stream().map(f -> s(f, "follow_uid")).collect(Collectors.toSet());
            all = r.db.where("news", x -> authors.contains(s(x, "weibo_user_id")));
            all.sort(Db.newest("create_time"));
        } else {
            all = new ArrayList<>(r.db.all("news"));
            all.sort(Comparator.comparingLong((JsonObject x) -> -(2L * r.db.likes("news", s(x, "news_id")) + r.db.comments("news", s(x, "news_id"))))
                    .thenComparing(Db.newest("create_time")));
        }
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, all);
        List<String> ids = page.stream().map(x -> s(x, "news_id")).collect(Collectors.toList());
        Set<String> uids = page.stream().map(x -> s(x, "weibo_user_id")).collect(Collectors.toCollection(LinkedHashSet::new));
        out.add("data", arr(page.stream().map(x -> {
            JsonObject v = pick(x, "news_id", "update_time", "create_time");
            v.addProperty("news_zan_num", r.db.likes("news", s(x, "news_id")));
            v.addProperty("news_comment_num", r.db.comments("news", s(x, "news_id")));
            v.addProperty("user_id", s(x, "weibo_user_id"));
            return v;
        }).collect(Collectors.toList())));
        out.add("user_list", r.db.users(uids));
        out.add("user_oauth_list", keyed(uids, u -> u, u -> o("user_id", u, "wb_verified", n(r.db.user(u), "wb_verified"), "verified_type", 0)));
        out.add("content_list", keyed(page, x -> s(x, "news_id"), x -> o("news_content", s(x, "content"), "comic_id", s(x, "comic_id"))));
        out.add("comic_list", keyed(page, x -> s(x, "comic_id"), x -> r.db.comicView(s(x, "comic_id"), "comic_name", "comic_cover", "comic_hcover")));
        out.add("zan_list", r.db.likedMap("news", ids, r.uid));
        out.add("image_list", keyed(page, x -> s(x, "news_id"), Community::newsImages));
        out.add("fav_author_list", keyed(uids, u -> u, u -> r.db.follows(r.uid, u) ? o("user_id", u) : null));
        return out;
    }

    /** KolAuthorListBean: the verified authors recommended to follow (not oneself, none one follows: the app shows each unfollowed). */
    static JsonElement kolAuthors(Req r) {
        List<JsonObject> authors = r.db.where("users", u -> n(u, "wb_verified") == 1 && !is(u, "user_id", r.uid == null ? "" : r.uid)
                && !r.db.follows(r.uid, s(u, "user_id")));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, authors);
        List<String> uids = page.stream().map(u -> s(u, "user_id")).collect(Collectors.toList());
        out.add("data", arr(uids.stream().map(u -> o("user_id", u)).collect(Collectors.toList())));
        out.add("user_list", r.db.users(uids));
        out.add("user_oauth_list", keyed(uids, u -> u, u -> o("user_id", u, "wb_verified", 1)));
        return out;
    }

    /** CarefulChooseListBean: the comics of verified authors, with each author and whether one follows them. */
    static JsonElement kolComics(Req r) {
        List<JsonObject> comics = r.db.where("comics", c -> n(r.db.user(s(c, "sina_user_id")), "wb_verified") == 1);
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, comics);
        Set<String> uids = page.stream().map(c -> s(c, "sina_user_id")).collect(Collectors.toCollection(LinkedHashSet::new));
        out.add("data", arr(page.stream().map(c -> o("comic_id", s(c, "comic_id"), "comic_name", s(c, "name"), "comic_type", s(c, "comic_type"),
                "comic_cover", s(c, "cover"), "upload_aid", s(c, "sina_user_id"))).collect(Collectors.toList())));
        out.add("author_list", keyed(uids, u -> u, u -> o("author_id", u, "user_id", u, "author_name", s(r.db.user(u), "user_nickname"))));
        out.add("fav_author_list", keyed(uids, u -> u, u -> r.db.follows(r.uid, u) ? o("user_id", u) : null));
        return out;
    }

    // ---- topics and posts ----

    static JsonObject topicRow(Db db, JsonObject t) {
        String id = s(t, "topic_id");
        List<JsonObject> posts = db.where("posts", "topic_id", id);
        JsonObject v = pick(t, "topic_id", "topic_name", "topic_cover", "topic_type", "post_type", "topic_status", "topic_auth_status", "create_time");
        long hot = n(t, "topic_hot_value") + 10L * posts.size() + posts.stream().mapToLong(p -> db.likes("topic", s(p, "post_id"))).sum();
        v.addProperty("topic_hot_value", hot);
        v.addProperty("topic_hot_value_weight", hot);
        v.addProperty("latest_update_time", posts.stream().mapToLong(p -> n(p, "create_time")).max().orElse(n(t, "create_time")));
        return v;
    }

    static JsonObject comicInfo(Db db, JsonObject topic) {
        JsonObject c = db.one("comics", "comic_id", s(topic, "comic_id"));
        return c == null ? new JsonObject() : o("comic_id", s(c, "comic_id"), "comic_cover", s(c, "cover"));
    }

    static JsonElement topics(Req r) {
        List<JsonObject> rows = r.db.all("topics").stream().map(t -> topicRow(r.db, t)).collect(Collectors.toList());
        rows.sort(Db.newest("hot".equals(r.p("order_type")) ? "topic_hot_value" : "latest_update_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, rows);
        out.add("data", arr(page));
        out.add("topic_comic_list", keyed(page, t -> s(t, "topic_id"), t -> comicInfo(r.db, r.db.one("topics", "topic_id", s(t, "topic_id")))));
        return out;
    }

    static JsonObject post(Req r) {
        return r.db.need("posts", "post_id", r.need("post_id", "post_id"), 3, "帖子已删除");
    }

    static long popular(Db db, JsonObject p) {
        String id = s(p, "post_id");
        return 2L * db.likes("topic", id) + db.comments("topic", id);
    }

    static JsonObject postRow(Db db, JsonObject p) {
        String id = s(p, "post_id");
        JsonObject v = pick(p, "topic_id", "user_id", "post_id", "create_time");
        long popular = popular(db, p);
        v.addProperty("post_popular_status", popular >= 10 ? 2 : 1);
        v.addProperty("post_popular_value", popular);
        v.addProperty("post_week_popular_value", popular);
        v.addProperty("post_comment_num", db.comments("topic", id));
        v.addProperty("post_like_num", db.likes("topic", id));
        v.addProperty("post_share_num", db.count("shares", x -> is(x, "object_type", "post") && is(x, "object_id", id)));
        v.addProperty("top_status", n(p, "top_status") == 2 ? 2 : 1);
        v.addProperty("post_status", 1);
        v.addProperty("update_time", n(p, "create_time"));
        return v;
    }

    static JsonArray images(JsonObject p) {
        JsonArray a = new JsonArray();
        if (p.has("images"))
            for (JsonElement e : p.getAsJsonArray("images")) {
                JsonObject i = e.getAsJsonObject();
                long w = n(i, "width"), h = n(i, "height");
                a.add(o("post_id", s(p, "post_id"), "image_id", s(i, "image_id"), "middle_img_width", w, "middle_img_height", h, "middle_img_url", s(i, "url"),
                        "large_img_width", w, "large_img_height", h, "large_img_url", s(i, "url"),
                        "thumb_img_width", w / 2, "thumb_img_height", h / 2, "thumb_img_url", s(i, "url"), "original_img_url", s(i, "url")));
            }
        return a;
    }

    static JsonArray audios(JsonObject p) {
        JsonArray a = new JsonArray();
        if (p.has("audios"))
            for (JsonElement e : p.getAsJsonArray("audios")) {
                JsonObject x = e.getAsJsonObject();
                a.add(o("post_id", s(p, "post_id"), "id", n(x, "audio_id"), "audio_url", s(x, "url"), "audio_size", n(x, "audio_size"),
                        "create_time", n(p, "create_time"), "update_time", n(p, "create_time")));
            }
        return a;
    }

    /** The maps post lists carry, under the names each bean reads (names[0..5]: content, image, audio, like, user, rows). */
    static void postMaps(Req r, JsonObject out, List<JsonObject> posts, String... names) {
        List<String> ids = posts.stream().map(p -> s(p, "post_id")).collect(Collectors.toList());
        out.add(names[0], keyed(posts, p -> s(p, "post_id"), p -> o("post_content", s(p, "post_content"))));
        out.add(names[1], keyed(posts, p -> s(p, "post_id"), Community::images));
        out.add(names[2], keyed(posts, p -> s(p, "post_id"), Community::audios));
        out.add(names[3], r.db.likedMap("topic", ids, r.uid));
        if (names.length > 4) out.add(names[4], r.db.users(posts.stream().map(p -> s(p, "user_id")).collect(Collectors.toCollection(LinkedHashSet::new))));
    }

    static JsonElement posts(Req r) {
        JsonObject t = r.db.need("topics", "topic_id", r.need("topic_id", "topic_id"), 3, "话题不存在");
        List<JsonObject> all = r.db.where("posts", "topic_id", s(t, "topic_id"));
        String order = r.p("order_type");
        all.sort(order.equals("post_popular_value") ? Comparator.comparingLong((JsonObject p) -> -popular(r.db, p)) : order.equals("default_top")
                ? Comparator.comparingLong((JsonObject p) -> n(p, "top_status") == 2 ? 0 : 1).thenComparing(Db.newest("create_time")) : Db.newest("create_time"));
        JsonObject out = o("site_image", "", "topic_info", topicRow(r.db, t), "comic_info", comicInfo(r.db, t),
                "author_info", o("user_id", s(r.db.one("comics", "comic_id", s(t, "comic_id")), "sina_user_id")));
        List<JsonObject> page = r.page(out, all);
        out.add("data", arr(page.stream().map(p -> postRow(r.db, p)).collect(Collectors.toList())));
        postMaps(r, out, page, "content_list", "image_list", "audio_list", "post_like_list", "user_list");
        return out;
    }

    static JsonElement hotPosts(Req r) {
        JsonObject c = Comics.comic(r.db, r.need("comic_id", "comic_id"));
        JsonObject t = r.db.need("topics", "topic_id", s(c, "topic_id"), 3, "该作品没有话题");
        List<JsonObject> all = r.db.where("posts", "topic_id", s(t, "topic_id"));
        all.sort(Comparator.comparingLong((JsonObject p) -> -popular(r.db, p)).thenComparing(Db.newest("create_time")));
        all = all.subList(0, Math.min(3, all.size()));
        JsonObject out = o("site_image", "", "topic_info", topicRow(r.db, t), "comic_info", comicInfo(r.db, t),
                "author_info", o("user_id", s(c, "sina_user_id")),
                "post_list", arr(all.stream().map(p -> postRow(r.db, p)).collect(Collectors.toList())));
        postMaps(r, out, all, "content_list", "image_list", "audio_list", "post_like_list", "user_list");
        return out;
    }

    /** PostBean's answer (post_show, add_post). */
    static JsonElement postDetail(Req r, JsonObject p, JsonObject credit) {
        JsonObject t = r.db.one("topics", "topic_id", s(p, "topic_id"));
        JsonObject out = o("site_image", "", "post", postRow(r.db, p), "topic_info", t == null ? new JsonObject() : topicRow(r.db, t),
                "comic_info", comicInfo(r.db, t), "post_content", o("post_content", s(p, "post_content")),
                "post_image_list", images(p), "audio_list", audios(p), "user_row", r.db.userView(s(p, "user_id")),
                "author_info", o("user_id", s(r.db.one("comics", "comic_id", s(t, "comic_id")), "sina_user_id")),
                "post_like_list", r.db.liked("topic", s(p, "post_id"), r.uid) ? o("user_id", r.uid) : new JsonObject());
        if (credit != null) out.add("credit_row", credit.get("credit_row"));
        return out;
    }

    static List<JsonObject> uploads(Req r, String param, String kind) {
        List<JsonObject> l = new ArrayList<>();
        String raw = r.p(param);
        if (raw.isEmpty() || raw.equals("null")) return l;
        JsonArray ids;
        try {
            ids = new JsonParser().parse(raw).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(4, param + " 格式错误");
        }
        for (JsonElement id : ids) {
            JsonObject u = r.db.one("uploads", "upload_id", id.getAsString());
            if (u == null || !is(u, "kind", kind) || !is(u, "user_id", r.uid)) throw new Fail(4, "上传的文件不存在：" + id.getAsString());
            l.add(u);
        }
        return l;
    }

    static JsonElement addPost(Req r) {
        String uid = s(r.me(), "user_id");
        JsonObject t = r.db.need("topics", "topic_id", r.need("topic_id", "topic_id"), 3, "话题不存在");
        String text = r.p("post_content");
        List<JsonObject> imgs = uploads(r, "images", "image"), auds = uploads(r, "audio_ids", "audio");
        if (text.isEmpty() && imgs.isEmpty() && auds.isEmpty()) throw new Fail(4, "帖子内容不能为空");
        JsonArray images = new JsonArray(), audios = new JsonArray();
        imgs.forEach(u -> images.add(o("image_id", s(u, "upload_id"), "url", s(u, "url"), "width", n(u, "width"), "height", n(u, "height"))));
        auds.forEach(u -> audios.add(o("audio_id", s(u, "upload_id"), "url", s(u, "url"), "audio_size", n(u, "audio_size"))));
        JsonObject p = r.db.add("posts", "post_id", o("topic_id", s(t, "topic_id"), "user_id", uid, "post_content", text, "images", images, "audios", audios));
        return postDetail(r, p, Account.credit(r, "post"));
    }

    static JsonElement delPost(Req r) {
        JsonObject p = post(r);
        if (!is(p, "user_id", s(r.me(), "user_id"))) throw new Fail(4, "只能删除自己的帖子");
        r.db.all("posts").remove(p);
        return o();
    }

    /** An uploaded picture (base64 in "image"); its file is served at /upload/ID. */
    static JsonElement uploadImage(Req r) {
        String uid = s(r.me(), "user_id");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(r.need("image", "图片"));
        } catch (IllegalArgumentException e) {
            throw new Fail(4, "图片不是 base64 数据");
        }
        JsonObject u = saveImage(r.db, uid, bytes);
        return o("upload_id", s(u, "upload_id"), "image_url", s(u, "url"), "width", n(u, "width"), "height", n(u, "height"));
    }

    static JsonObject saveImage(Db db, String uid, byte[] bytes) {
        int w = 0, h = 0;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (Exception ignored) {
        }
        if (w == 0) throw new Fail(4, "不是图片");
        JsonObject u = db.add("uploads", "upload_id", o("kind", "image", "user_id", uid, "width", w, "height", h));
        u.addProperty("url", "upload/" + s(u, "upload_id"));
        db.files.put(s(u, "upload_id"), bytes);
        return u;
    }

    /** An uploaded voice clip (the request body); served at /upload/ID. */
    static JsonElement uploadAudio(Req r) {
        String uid = s(r.me(), "user_id");
        if (r.body.length == 0) throw new Fail(4, "音频不能为空");
        JsonObject u = r.db.add("uploads", "upload_id", o("kind", "audio", "user_id", uid, "audio_size", r.i("audio_size", 0)));
        u.addProperty("url", "upload/" + s(u, "upload_id"));
        r.db.files.put(s(u, "upload_id"), r.body);
        return o("audio_id", s(u, "upload_id"), "audio_url", s(u, "url"), "audio_size", n(u, "audio_size"));
    }

    // ---- author page and feeds ----

    /** Posts and pictures of some users, newest first, as {type, id, create_time}. */
    static List<JsonObject> works(Db db, Set<String> uids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : db.all("posts"))
            if (uids.contains(s(p, "user_id"))) l.add(o("type", "post", "id", s(p, "post_id"), "create_time", n(p, "create_time")));
        for (JsonObject p : db.all("pictures"))
            if (uids.contains(s(p, "user_id"))) l.add(o("type", "picture", "id", s(p, "id"), "create_time", n(p, "create_time")));
        l.sort(Db.newest("create_time"));
        return l;
    }

    static List<JsonObject> ofType(Db db, List<JsonObject> works, String type) {
        return works.stream().filter(w -> is(w, "type", type)).map(w -> type.equals("post") ? db.one("posts", "post_id", s(w, "id"))
                : db.one("pictures", "id", s(w, "id"))).collect(Collectors.toList());
    }

    /** Topic -> user_id of the topic's comic author (the "author" mark on posts). */
    static JsonObject topicComics(Db db, List<JsonObject> posts) {
        return keyed(posts, p -> s(p, "topic_id"), p -> o("user_id",
                s(db.one("comics", "comic_id", s(db.one("topics", "topic_id", s(p, "topic_id")), "comic_id")), "sina_user_id")));
    }

    static JsonElement authorHome(Req r) {
        String author = r.need("author_user_id", "author_user_id");
        if (r.db.user(author) == null) throw new Fail(3, "作者不存在");
        Set<String> one = new LinkedHashSet<>();
        one.add(author);
        JsonObject out = o("site_image", "");
        List<JsonObject> all = works(r.db, one), page = r.page(out, all);
        List<JsonObject> posts = ofType(r.db, page, "post"), pics = ofType(r.db, page, "picture");
        int done = Math.min(all.size(), r.i("page_num", 1) * r.i("rows_num", 20));
        out.addProperty("post_offset", all.subList(0, done).stream().filter(w -> is(w, "type", "post")).count());
        out.addProperty("picture_offset", all.subList(0, done).stream().filter(w -> is(w, "type", "picture")).count());
        out.add("data", arr(page));
        List<String> comicIds = r.db.where("comics", "sina_user_id", author).stream().map(c -> s(c, "comic_id")).collect(Collectors.toList());
        out.add("comic_list", arr(comicIds.stream().map(id -> r.db.comicView(id, "comic_id", "comic_name", "comic_cover", "comic_hcover",
                "update_time", "comic_type", "chapter_num", "last_chapter_id")).collect(Collectors.toList())));
        out.add("author_info", r.db.users(one));
        out.add("follow_user_list", r.db.follows(r.uid, author) ? o(author, o("follow_uid", author)) : new JsonObject());
        out.add("post_list", keyed(posts, p -> s(p, "post_id"), p -> postRow(r.db, p)));
        postMaps(r, out, posts, "post_content_list", "post_image_list", "post_audio_list", "post_like_list");
        out.add("topic_list", keyed(posts, p -> s(p, "topic_id"), p -> topicRow(r.db, r.db.one("topics", "topic_id", s(p, "topic_id")))));
        out.add("topic_comic_list", topicComics(r.db, posts));
        out.add("picture_list", keyed(pics, p -> s(p, "id"), p -> picRow(r.db, p, r.uid)));
        out.add("picture_num_list", keyed(pics, p -> s(p, "id"), p -> picNum(r.db, p)));
        out.add("picture_zan_list", r.db.likedMap("pic", pics.stream().map(p -> s(p, "id")).collect(Collectors.toList()), r.uid));
        return out;
    }

    /** Posts and pictures of the users one follows; viewing it clears the follow dot. */
    static JsonElement blogFeed(Req r) {
        Set<String> followed = r.uid == null ? new LinkedHashSet<>() : r.db.where("follows", "user_id", r.uid).stream()
                .map(f -> s(f, "follow_uid")).collect(Collectors.toCollection(LinkedHashSet::new));
        if (r.uid != null) r.db.user(r.uid).addProperty("seen_blog_time", Db.now());
        JsonObject out = o("site_image", "", "site_cover", "");
        List<JsonObject> page = r.page(out, works(r.db, followed));
        List<JsonObject> posts = ofType(r.db, page, "post"), pics = ofType(r.db, page, "picture");
        out.add("data", arr(page));
        out.add("picture_list", keyed(pics, p -> s(p, "id"), p -> picRow(r.db, p, r.uid)));
        out.add("picture_num_list", keyed(pics, p -> s(p, "id"), p -> picNum(r.db, p)));
        out.add("picture_zan_list", r.db.likedMap("pic", pics.stream().map(p -> s(p, "id")).collect(Collectors.toList()), r.uid));
        out.add("user_list", r.db.users(page.stream().map(w -> s(w, "type").equals("post") ? s(r.db.one("posts", "post_id", s(w, "id")), "user_id")
                : s(r.db.one("pictures", "id", s(w, "id")), "user_id")).collect(Collectors.toCollection(LinkedHashSet::new))));
        out.add("post_list", keyed(posts, p -> s(p, "post_id"), p -> postRow(r.db, p)));
        out.add("post_topic_list", keyed(posts, p -> s(p, "topic_id"), p -> pick(r.db.one("topics", "topic_id", s(p, "topic_id")), "topic_name")));
        postMaps(r, out, posts, "post_content_list", "post_image_list", "post_audio_list", "post_zan_list");
        out.add("topic_comic_list", topicComics(r.db, posts));
        return out;
    }

    /** "2" where something new came since the list was last viewed: fav comics' chapters, followed users' works. */
    static JsonElement attention(Req r) {
        if (r.uid == null) return o("read_fan_status", "1", "read_zonghe_status", "1");
        JsonObject me = r.db.user(r.uid);
        boolean comics = Comics.favIds(r.db, r.uid).stream().anyMatch(id -> n(r.db.comicView(id), "update_time") > n(me, "seen_fan_time"));
        Set<String> followed = r.db.where("follows", "user_id", r.uid).stream().map(f -> s(f, "follow_uid")).collect(Collectors.toSet());
        boolean works = works(r.db, followed).stream().anyMatch(w -> n(w, "create_time") > n(me, "seen_blog_time"));
        return o("read_fan_status", comics ? "2" : "1", "read_zonghe_status", works ? "2" : "1");
    }
}

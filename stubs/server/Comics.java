/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Comics answers the comic endpoints: details, chapters and pages, lists, ranks, recommendations,
 * search, favourites, reading history and statistics, votes and bullet comments.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static server.Db.arr;
import static server.Db.is;
import static server.Db.keyed;
import static server.Db.n;
import static server.Db.o;
import static server.Db.pick;
import static server.Db.s;

final class Comics {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void add(Map<String, ApiServer.Route> m) {
        m.put("comic/comic_show", Comics::show);
        m.put("comic/comic_play", Comics::play);
        m.put("tongji/read_chapter", Comics::readChapter);
        m.put("comic/update_notice", r -> comicList(r, weekday(r, false).stream()
                .sorted(Db.newest("update_time")).collect(Collectors.toList())));
        m.put("follow/follow_hot", r -> comicList(r, weekday(r, true).stream()
                .sorted(Comparator.comparingLong((JsonObject c) -> -popularity(r.db, c))).collect(Collectors.toList())));
        m.put("home/rank_read", r -> rank(r, "reads"));
        m.put("home/rank_share", r -> rank(r, "shares"));
        m.put("home/rank", r -> rank(r, "chapter_orders"));
        m.put("home/page_recommend_list", Comics::recommendPage);
        m.put("home/recommend_list", Comics::recommendList);
        m.put("comic/filter_list", r -> o("cate_list", arr(r.db.all("cates").stream().map(c -> pick(c, "cate_id", "cate_cn_name")).collect(Collectors.toList())),
                "end_status_list", r.db.conf.get("end_status_list"), "comic_pay_status_list", r.db.conf.get("comic_pay_status_list")));
        m.put("comic/filter_result", Comics::filter);
        m.put("home/search", Comics::search);
        m.put("home/hot_words", r -> arr(r.db.all("hot_words").stream().map(w -> pick(w, "click_type", "link_url", "title", "object_id")).collect(Collectors.toList())));
        m.put("comic/fav_add", Comics::favAdd);
        m.put("comic/fav_del", Comics::favDel);
        m.put("comic/fav_list", Comics::favList);
        m.put("follow/follow_comic_list", Comics::followComics);
        m.put("comic/chapter_read_history_list", Comics::history);
        m.put("comic/author_comic_list", Comics::authorComics);
        m.put("comic/add_credit_ticket", Comics::vote);
        m.put("comic/credit_ticket_rank", Comics::voteRank);
        m.put("comic/tucao_send", Comics::tucaoSend);
        m.put("comic/tucao_list", Comics::tucaoList);
    }

    static JsonObject comic(Db db, String id) {
        return db.need("comics", "comic_id", id, 3, "很遗憾，此内容不存在哦~");
    }

    /** Chapter ids uid has bought. */
    static Set<String> owned(Db db, String uid) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : db.where("chapter_orders", "user_id", uid)) ids.addAll(listOfIds(o));
        return ids;
    }

    /** The chapter ids of a chapter order. */
    static List<String> listOfIds(JsonObject order) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : order.getAsJsonArray("chapter_ids")) ids.add(id.getAsString());
        return ids;
    }

    static boolean free(JsonObject chapter) {
        return n(chapter, "chapter_pay_vcoin") <= 0;
    }

    static long popularity(Db db, JsonObject c) {
        String id = s(c, "comic_id");
        return n(c, "click_num") + 10L * db.count("favs", f -> is(f, "comic_id", id)) + db.count("reads", x -> is(x, "comic_id", id));
    }

    // ---- detail, pages, reading ----

    static JsonElement show(Req r) {
        Db db = r.db;
        JsonObject c = db.one("comics", "comic_id", r.p("comic_id"));
        if (c == null) return o("site_image", "");  // no "comic": the app shows "content does not exist"
        String id = s(c, "comic_id");
        c.addProperty("click_num", n(c, "click_num") + 1);
        JsonObject v = db.comicView(c);
        List<JsonObject> chs = db.chapters(id);
        boolean paid = chs.stream().anyMatch(ch -> !free(ch));
        Set<String> owned = r.uid == null ? new HashSet<>() : owned(db, r.uid);
        JsonObject out = o("site_cover", "", "site_image", "",
                "comic", pick(v, "comic_id", "name", "chapter_num", "comic_type", "is_end", "description", "update_time", "cover", "hcover",
                        "cover_display", "directory_display", "upload_type", "sina_user_id", "sina_object_id", "sina_nickname", "user_avatar",
                        "chapter_default_price", "chapter_default_vcoin", "topic_id"),
                "comic_extra", o("click_num", n(c, "click_num"), "favorite_num", db.count("favs", f -> is(f, "comic_id", id)),
                        "comment_num", db.comments("comic", id),
                        "credit_ticket_num", db.where("tickets", "comic_id", id).stream().mapToLong(t -> n(t, "ticket_num")).sum()),
                "chapter_list", arr(chs.stream().map(db::chapterView).collect(Collectors.toList())),
                "wbcomic_cate", arr(db.cates(c)),
                "is_allow_read", o("is_chapter_read", paid ? "0" : "1", "read_type", paid ? "chapter" : "free", "sina_user_id", s(c, "sina_user_id"),
                        "chapter", o("current_chapter_price", s(c, "chapter_default_vcoin"), "chapter_buy", paid ? "2" : "1"),
                        "chapter_order", o("chapter_id_arr", chs.stream().map(ch -> s(ch, "chapter_id")).filter(owned::contains).collect(Collectors.toList())),
                        "comic", o("pay_price", "0", "pay_status", paid ? "2" : "1", "comic_buy", "1", "icon_type", paid ? listOf("lock") : listOf(),
                                "try_read_chapters", chs.stream().filter(Comics::free).map(ch -> s(ch, "chapter_id")).collect(Collectors.toList())),
                        "comic_order", o("order_status", "0")));
        List<JsonObject> authors = new ArrayList<>();
        if (c.has("author_ids"))
            for (JsonElement a : c.getAsJsonArray("author_ids")) if (db.user(a.getAsString()) != null) authors.add(db.user(a.getAsString()));
        if (n(c, "comic_type") == 2)
            out.add("new_author", arr(authors.stream().map(u -> o("user_id", s(u, "user_id"), "author_id", s(u, "user_id"),
                    "pen_name", s(u, "user_nickname"), "sina_nickname", s(u, "user_nickname"), "user_avatar", s(u, "user_avatar"))).collect(Collectors.toList())));
        else if (n(c, "upload_type") == 1)
            out.add("author", arr(authors.stream().map(u -> o("name", s(u, "user_nickname"), "user_avatar", s(u, "user_avatar"),
                    "sina_user_id", s(u, "user_id"))).collect(Collectors.toList())));
        JsonObject topic = db.one("topics", "topic_id", s(c, "topic_id"));
        if (topic != null) out.add("topic_info", pick(topic, "topic_id", "topic_name", "post_type"));
        JsonObject user = o("is_fav_comic", r.uid != null && db.count("favs", f -> is(f, "user_id", r.uid) && is(f, "comic_id", id)) > 0 ? "yes" : "no");
        if (r.uid != null) {
            user.addProperty("user_total_vcoin", n(db.user(r.uid), "user_total_vcoin"));
            JsonObject h = db.history(r.uid, id);
            if (h != null) user.add("read_history", pick(h, "chapter_id", "image_no"));
            JsonObject auto = db.where("autobuy", x -> is(x, "user_id", r.uid) && is(x, "comic_id", id)).stream().findFirst().orElse(null);
            if (auto != null) out.add("order_comic_autobuy_info", pick(auto, "autobuy_status"));
        }
        out.add("user", user);
        return out;
    }

    static List<String> listOf(String... v) {
        List<String> l = new ArrayList<>();
        for (String x : v) l.add(x);
        return l;
    }

    /** A chapter's pages; a paid chapter only for a user who bought it. */
    static JsonElement play(Req r) {
        JsonObject ch = r.db.need("chapters", "chapter_id", r.need("chapter_id", "chapter_id"), 3, "章节不存在");
        if (!free(ch) && (r.uid == null || !owned(r.db, r.uid).contains(s(ch, "chapter_id"))))
            throw new Fail(r.uid == null ? 10 : 5, r.uid == null ? "登录后购买阅读" : "本章节需要购买后阅读");
        JsonArray pages = new JsonArray();
        for (JsonElement e : ch.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            pages.add(o("image_id", s(p, "image_id"), "mobileImgUrl", s(p, "url"), "mobileImgWidth", n(p, "width"), "mobileImgHeight", n(p, "height"),
                    "newImgWidth", n(p, "width"), "newImgHeight", n(p, "height")));
        }
        return o("chapter", pick(ch, "chapter_id", "chapter_name", "comic_id"), "json_content", o("page", pages));
    }

    /** Read statistics: every report is kept; a logged-in reader's history moves on and earns read credit. */
    static JsonElement readChapter(Req r) {
        JsonArray reads;
        try {
            reads = new JsonParser().parse(r.need("read_json", "read_json")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(4, "read_json 格式错误");
        }
        for (JsonElement e : reads) {
            JsonObject x = e.isJsonObject() ? e.getAsJsonObject() : null;
            JsonObject ch = x == null ? null : r.db.one("chapters", "chapter_id", s(x, "chapter_id"));
            if (ch == null) continue;
            r.db.add("reads", "read_id", o("user_id", r.uid == null ? "0" : r.uid, "comic_id", s(ch, "comic_id"), "chapter_id", s(ch, "chapter_id"),
                    "current_page", n(x, "current_page"), "read_num", n(x, "read_num"), "is_full", n(x, "is_full")));
            if (r.uid != null) {
                JsonObject h = r.db.history(r.uid, s(ch, "comic_id"));
                if (h == null) h = r.db.add("history", "history_id", o("user_id", r.uid, "comic_id", s(ch, "comic_id")));
                h.addProperty("chapter_id", s(ch, "chapter_id"));
                h.addProperty("image_no", n(x, "current_page"));
                h.addProperty("create_time", Db.now());
            }
        }
        return Account.credit(r, "read");
    }

    // ---- lists ----

    /** Comics of the weekday asked for (pub_day 1..7; else today, or every day when anyDay) and the reader type (1 boys, 3 girls; else all). */
    static List<JsonObject> weekday(Req r, boolean anyDay) {
        int day = r.i("pub_day", 0);
        if (day < 1 || day > 7) day = anyDay ? 0 : (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String d = String.valueOf(day), reader = r.p("reader_type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : r.db.all("comics")) {
            boolean onDay = day == 0;
            if (c.has("pub_days")) for (JsonElement e : c.getAsJsonArray("pub_days")) onDay |= d.equals(e.getAsString());
            if (onDay && (!"1".equals(reader) && !"3".equals(reader) || is(c, "reader_type", reader))) l.add(r.db.comicView(c));
        }
        return l;
    }

    /** DayPubListBean / HotComicListBean: data ids, comic_list, chapter_list, cate_list, tab_list. */
    static JsonElement comicList(Req r, List<JsonObject> views) {
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, views);
        out.add("data", arr(page.stream().map(v -> o("comic_id", s(v, "comic_id"), "chapter_id", s(v, "last_chapter_id"))).collect(Collectors.toList())));
        out.add("comic_list", keyed(page, v -> s(v, "comic_id"), v -> pick(v, "last_chapter_id", "comic_id", "comic_name", "name", "comic_cover",
                "cover", "comic_hcover", "hcover", "update_time", "new_chapter_time", "sina_nickname")));
        out.add("chapter_list", r.db.chapterKeyed(page.stream().map(v -> r.db.one("chapters", "chapter_id", s(v, "last_chapter_id")))
                .filter(x -> x != null).collect(Collectors.toList())));
        out.add("cate_list", keyed(page, v -> s(v, "comic_id"), v -> arr(r.db.cates(r.db.one("comics", "comic_id", s(v, "comic_id"))))));
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < 7; i++) tabs.add(o("pub_day", i + 1, "pub_name", WEEK[i]));
        out.add("tab_list", tabs);
        return out;
    }

    /** Ranks by how often each comic was read, shared or bought (rows of that table). */
    static JsonElement rank(Req r, String table) {
        List<JsonObject> comics = new ArrayList<>(r.db.all("comics"));
        Map<String, Integer> score = new LinkedHashMap<>();
        for (JsonObject c : comics) {
            String id = s(c, "comic_id");
            score.put(id, r.db.count(table, x -> is(x, "comic_id", id)));
        }
        comics.sort(Comparator.comparingInt((JsonObject c) -> -score.get(s(c, "comic_id"))).thenComparing(c -> s(c, "comic_id")));
        JsonArray week = new JsonArray();
        for (JsonObject c : comics) {
            String id = s(c, "comic_id");
            if (table.equals("chapter_orders")) {
                week.add(recommendItem(r.db, o("comic_id", id)));
                continue;
            }
            JsonObject v = pick(r.db.comicView(c), "comic_id", "cover", "hcover", "watching_focus", "name", "sina_nickname", "sina_user_id");
            v.addProperty("read_num", r.db.count("reads", x -> is(x, "comic_id", id)));
            v.addProperty("share_num", r.db.count("shares", x -> is(x, "comic_id", id)));
            week.add(v);
        }
        return o("site_cover", "", table.equals("chapter_orders") ? "20170725_rank_order_week" : "week", week);
    }

    /** One recommendation: a seeded entry, or a comic (click_type 2 opens its detail). */
    static JsonObject recommendItem(Db db, JsonObject item) {
        JsonObject out = pick(item, "click_type", "object_id", "title", "link_url", "image_url", "image_width", "image_height",
                "image_ext_url", "image_ext_width", "image_ext_height", "remark", "sort");
        JsonObject c = db.one("comics", "comic_id", s(item, "comic_id"));
        if (c != null) {
            JsonObject v = db.comicView(c);
            String[][] defaults = {{"click_type", "2"}, {"object_id", s(v, "comic_id")}, {"title", s(v, "name")}, {"image_url", s(v, "hcover")},
                    {"image_ext_url", s(v, "hcover")}, {"link_url", ""}, {"remark", s(v, "watching_focus")}};
            for (String[] d : defaults) if (!out.has(d[0])) out.addProperty(d[0], d[1]);
            JsonObject extra = pick(v, "cover", "hcover", "comic_id", "name", "sina_nickname", "sina_user_id", "chapter_num", "watching_focus");
            extra.addProperty("chapter_id", s(v, "last_chapter_id"));
            extra.addProperty("chapter_name", s(db.one("chapters", "chapter_id", s(v, "last_chapter_id")), "chapter_name"));
            extra.addProperty("status", n(v, "is_end") == 1 ? 2 : 1);
            out.add("extra", extra);
            out.add("cate_list", arr(db.cates(c)));
        }
        return out;
    }

    static JsonArray items(Db db, JsonObject location) {
        JsonArray a = new JsonArray();
        if (location.has("items"))
            for (JsonElement e : location.getAsJsonArray("items")) a.add(recommendItem(db, e.getAsJsonObject()));
        return a;
    }

    /** The home page: the locations of the channel (mca) in order, each with its items. */
    static JsonElement recommendPage(Req r) {
        String mca = r.p("mca");
        List<JsonObject> locs = r.db.where("locations", l -> is(l, "mca", mca) || is(l, "mca", "all"));
        JsonObject out = o("site_image", "", "today_checkin_status", r.uid != null && Account.checkedIn(r.db, r.uid) ? 2 : 1,
                "location_list", arr(locs.stream().map(l -> pick(l, "location_cn", "location_en", "location_id", "location_icon", "remark", "type"))
                        .collect(Collectors.toList())));
        for (JsonObject l : locs) out.add(s(l, "location_en"), items(r.db, l));
        return out;
    }

    /**
     * One location's items, under its name. A name that ends in a comic id and is not seeded (the
     * final-chapter recommendation) gives the other comics sharing a category with that comic.
     */
    static JsonElement recommendList(Req r) {
        String en = r.need("location_en", "location_en");
        JsonObject loc = r.db.one("locations", "location_en", en);
        if (loc != null) return o(en, items(r.db, loc));
        String digits = en.replaceAll("^.*?(\\d+)$", "$1");
        JsonObject base = digits.equals(en) ? null : r.db.one("comics", "comic_id", digits);
        if (base == null) return o(en, new JsonArray());
        Set<String> cates = r.db.cates(base).stream().map(c -> s(c, "cate_id")).collect(Collectors.toSet());
        JsonArray a = new JsonArray();
        for (JsonObject c : r.db.all("comics"))
            if (!is(c, "comic_id", digits) && r.db.cates(c).stream().anyMatch(x -> cates.contains(s(x, "cate_id"))))
                a.add(recommendItem(r.db, o("comic_id", s(c, "comic_id"))));
        return o(en, a);
    }

    static JsonElement filter(Req r) {
        String cate = r.p("cate_id"), end = r.p("end_status"), pay = r.p("comic_pay_status");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : r.db.all("comics")) {
            boolean paid = r.db.chapters(s(c, "comic_id")).stream().anyMatch(ch -> !free(ch));
            if (!cate.isEmpty() && !"0".equals(cate) && r.db.cates(c).stream().noneMatch(x -> is(x, "cate_id", cate))) continue;
            if (("1".equals(end) && n(c, "is_end") == 1) || ("2".equals(end) && n(c, "is_end") != 1)) continue;
            if (("1".equals(pay) && paid) || ("2".equals(pay) && !paid)) continue;
            hits.add(r.db.comicView(c));
        }
        String sort = r.p("sort");
        if (sort.startsWith("update_time")) hits.sort(Db.newest("update_time"));
        else if (sort.startsWith("comic_read_num"))
            hits.sort(Comparator.comparingLong(v -> -r.db.count("reads", x -> is(x, "comic_id", s(v, "comic_id")))));
        JsonObject out = o("site_cover", "");
        out.add("data", arr(r.page(out, hits).stream().map(v -> {
            JsonObject x = pick(v, "comic_id", "comic_name", "comic_cover", "comic_hcover", "comic_desc");
            x.add("cates", arr(r.db.cates(r.db.one("comics", "comic_id", s(v, "comic_id"))).stream().map(c -> pick(c, "cate_cn_name")).collect(Collectors.toList())));
            return x;
        }).collect(Collectors.toList())));
        return out;
    }

    /** Comics whose name or author's nickname contains the word. */
    static JsonElement search(Req r) {
        String word = r.need("word", "搜索词").toLowerCase();
        r.db.add("searches", "search_id", o("word", word, "user_id", r.uid == null ? "0" : r.uid));
        List<JsonObject> hits = r.db.all("comics").stream().map(r.db::comicView)
                .filter(v -> s(v, "name").toLowerCase().contains(word) || s(v, "sina_nickname").toLowerCase().contains(word))
                .collect(Collectors.toList());
        JsonObject out = o("site_cover", "");
        out.add("data", arr(r.page(out, hits).stream().map(v -> {
            JsonObject x = pick(v, "comic_id", "name", "cover", "sina_user_id", "sina_nickname");
            x.add("cates", arr(r.db.cates(r.db.one("comics", "comic_id", s(v, "comic_id"))).stream()
                    .map(c -> o("cate_name", s(c, "cate_cn_name"))).collect(Collectors.toList())));
            return x;
        }).collect(Collectors.toList())));
        return out;
    }

    // ---- favourites and history ----

    static JsonElement favAdd(Req r) {
        String uid = s(r.me(), "user_id"), id = s(comic(r.db, r.need("comic_id", "comic_id")), "comic_id");
        JsonObject had = r.db.where("favs", f -> is(f, "user_id", uid) && is(f, "comic_id", id)).stream().findFirst().orElse(null);
        if (had != null) throw new Fail(3, "已经收藏过了", o("fav_id", s(had, "fav_id")));
        if (r.db.where("favs", "user_id", uid).size() >= n(r.db.conf, "fav_limit")) throw new Fail(2, "书架已满");
        return pick(r.db.add("favs", "fav_id", o("user_id", uid, "comic_id", id)), "fav_id");
    }

    static JsonElement favDel(Req r) {
        String uid = s(r.me(), "user_id"), id = r.need("comic_id", "comic_id");
        List<JsonObject> had = r.db.where("favs", f -> is(f, "user_id", uid) && is(f, "comic_id", id));
        r.db.all("favs").removeAll(had);
        return o("fav_id", had.isEmpty() ? "" : s(had.get(0), "fav_id"));
    }

    /** Comic views with the reader's history chapter id. */
    static List<JsonObject> withHistory(Db db, String uid, List<String> comicIds) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : comicIds) {
            JsonObject v = db.comicView(id);
            if (v == null) continue;
            JsonObject h = uid == null ? null : db.history(uid, id);
            v.addProperty("history_chapter_id", h == null ? "0" : s(h, "chapter_id"));
            l.add(v);
        }
        return l;
    }

    static JsonObject chaptersOf(Db db, List<JsonObject> views, String key) {
        return db.chapterKeyed(views.stream().map(v -> db.one("chapters", "chapter_id", s(v, key))).filter(x -> x != null).collect(Collectors.toList()));
    }

    static List<String> favIds(Db db, String uid) {
        return db.where("favs", "user_id", uid).stream().sorted(Db.newest("create_time")).map(f -> s(f, "comic_id")).collect(Collectors.toList());
    }

    static JsonElement favList(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> views = withHistory(r.db, uid, favIds(r.db, uid));
        return o("site_cover", "", "site_image", "",
                "data", arr(views.stream().map(v -> pick(v, "comic_id")).collect(Collectors.toList())),
                "comic", keyed(views, v -> s(v, "comic_id"), v -> pick(v, "last_chapter_id", "history_chapter_id", "chapter_num", "comic_id",
                        "copyright_audit", "cover", "hcover", "name", "sina_nickname", "sina_user_id", "update_time", "upload_type", "comic_type")),
                "new_chapter", chaptersOf(r.db, views, "last_chapter_id"),
                "history_chapter", chaptersOf(r.db, views, "history_chapter_id"));
    }

    /** The followed (favourite) comics, newest update first; viewing it clears the follow dot. "platform" asks for type 1. */
    static JsonElement followComics(Req r) {
        String type = "platform".equals(r.p("comic_type")) ? "1" : r.p("comic_type");
        List<JsonObject> views = r.uid == null ? new ArrayList<>() : withHistory(r.db, r.uid, favIds(r.db, r.uid));
        views.removeIf(v -> !type.isEmpty() && !"0".equals(type) && !is(v, "comic_type", type));
        views.sort(Db.newest("update_time"));
        if (r.uid != null) r.db.user(r.uid).addProperty("seen_fan_time", Db.now());
        JsonObject out = o("site_cover", "", "site_image", "");
        List<JsonObject> page = r.page(out, views);
        out.add("data", arr(page.stream().map(v -> o("type", "comic", "id", s(v, "comic_id"))).collect(Collectors.toList())));
        out.add("comic", keyed(page, v -> s(v, "comic_id"), v -> pick(v, "last_chapter_id", "history_chapter_id", "comic_id", "comic_name", "name",
                "comic_cover", "cover", "comic_hcover", "hcover", "update_time", "new_chapter_time", "sina_nickname")));
        out.add("new_chapter", chaptersOf(r.db, page, "last_chapter_id"));
        out.add("history_chapter", chaptersOf(r.db, page, "history_chapter_id"));
        out.add("cate_list", keyed(page, v -> s(v, "comic_id"), v -> arr(r.db.cates(r.db.one("comics", "comic_id", s(v, "comic_id"))))));
        return out;
    }

    static JsonElement history(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> rows = r.db.where("history", "user_id", uid);
        rows.sort(Db.newest("create_time"));
        List<JsonObject> views = withHistory(r.db, uid, rows.stream().map(h -> s(h, "comic_id")).collect(Collectors.toList()));
        JsonObject chapters = chaptersOf(r.db, views, "last_chapter_id");
        for (Map.Entry<String, JsonElement> e : chaptersOf(r.db, views, "history_chapter_id").entrySet()) chapters.add(e.getKey(), e.getValue());
        return o("site_cover", "", "site_image", "",
                "data", arr(rows.stream().map(h -> pick(h, "comic_id", "chapter_id", "create_time")).collect(Collectors.toList())),
                "comic_list", keyed(views, v -> s(v, "comic_id"), v -> pick(v, "last_chapter_id", "comic_id", "copyright_audit", "cover", "hcover",
                        "update_time", "sina_nickname", "sina_user_id", "name")),
                "chapter_list", chapters);
    }

    static JsonElement authorComics(Req r) {
        String author = r.need("author_user_id", "author_user_id");
        List<String> ids = r.db.where("comics", "sina_user_id", author).stream().map(c -> s(c, "comic_id")).collect(Collectors.toList());
        List<JsonObject> views = withHistory(r.db, r.uid, ids);
        views.sort(Db.newest("update_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, views);
        out.add("data", arr(page.stream().map(v -> pick(v, "comic_id", "comic_name", "comic_cover", "comic_hcover", "update_time", "comic_type",
                "chapter_num", "last_chapter_id", "history_chapter_id")).collect(Collectors.toList())));
        out.add("new_chapter", chaptersOf(r.db, page, "last_chapter_id"));
        out.add("history_chapter", chaptersOf(r.db, page, "history_chapter_id"));
        out.add("comic_author_list", keyed(page, v -> s(v, "comic_id"), v -> pick(v, "sina_nickname")));
        return out;
    }

    // ---- votes and bullet comments ----

    /** Credit tickets: each ticket costs credit_per_ticket credit; refused when the credit is short. */
    static JsonElement vote(Req r) {
        JsonObject me = r.me();
        String id = s(comic(r.db, r.need("comic_id", "comic_id")), "comic_id");
        int tickets = r.i("ticket_number", 0);
        if (tickets < 1) throw new Fail(4, "投票数不正确");
        long cost = tickets * Math.max(1, n(r.db.conf, "credit_per_ticket"));
        if (n(me, "user_total_credit") < cost) throw new Fail(2, "喵饼不足");
        Account.addCredit(r.db, me, -cost, "credit_ticket");
        r.db.add("tickets", "ticket_id", o("user_id", s(me, "user_id"), "comic_id", id, "ticket_num", tickets));
        return o("comic_id", id, "ticket_number", tickets, "user_total_credit", n(me, "user_total_credit"),
                "credit_ticket_num", r.db.where("tickets", "comic_id", id).stream().mapToLong(t -> n(t, "ticket_num")).sum());
    }

    static JsonElement voteRank(Req r) {
        String id = s(comic(r.db, r.need("comic_id", "comic_id")), "comic_id");
        Map<String, Long> byUser = new LinkedHashMap<>();
        for (JsonObject t : r.db.where("tickets", "comic_id", id)) byUser.merge(s(t, "user_id"), n(t, "ticket_num"), Long::sum);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Long> e : byUser.entrySet()) rows.add(o("user_id", e.getKey(), "credit_ticket_num", e.getValue()));
        rows.sort(Comparator.comparingLong(u -> -n(u, "credit_ticket_num")));
        return o("site_image", "", "data", arr(rows), "user_list", r.db.users(byUser.keySet()));
    }

    static JsonElement tucaoSend(Req r) {
        String uid = s(r.me(), "user_id");
        String image = r.need("image_id", "image_id"), text = r.need("tucao_content", "吐槽内容");
        JsonObject t = r.db.add("tucao", "tucao_id", o("image_id", image, "user_id", uid, "tucao_content", text,
                "tucao_x", r.p("tucao_x"), "tucao_y", r.p("tucao_y")));
        return pick(t, "tucao_id", "image_id", "tucao_content", "tucao_x", "tucao_y", "create_time");
    }

    /** The bullet comments of a page image (TucaoListBean: {<image_id>: {tucao_list, user_list}}). */
    static JsonElement tucaoList(Req r) {
        String image = r.need("image_id", "image_id");
        List<JsonObject> rows = r.db.where("tucao", "image_id", image);
        JsonObject box = o("site_image", "");
        box.add("tucao_list", arr(r.page(box, rows).stream().map(t -> pick(t, "tucao_id", "user_id", "tucao_content", "tucao_x", "tucao_y", "create_time"))
                .collect(Collectors.toList())));
        box.add("user_list", r.db.users(rows.stream().map(t -> s(t, "user_id")).collect(Collectors.toCollection(LinkedHashSet::new))));
        return o(image, box);
    }
}

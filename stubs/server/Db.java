/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Db is the replacement's state: tables of JSON rows, seeded from seed.json beside this file and
 * changed by the requests, plus the small JSON helpers and the views that the handlers share.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Db {
    /** table name -> rows. */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Single-valued settings from the seed (app config, checkin config, ...). */
    final JsonObject conf;
    private final Map<String, Long> lastIds = new HashMap<>();
    /** Uploaded files by upload id (served at /upload/ID). */
    final Map<String, byte[]> files = new HashMap<>();

    Db(JsonObject seed) {
        conf = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        // A seeded time "@-3" means three days before the start: made absolute here.
        for (List<JsonObject> rows : tables.values())
            for (JsonObject r : rows)
                for (Entry<String, JsonElement> e : r.entrySet())
                    if (e.getKey().endsWith("_time") && s(r, e.getKey()).startsWith("@"))
                        e.setValue(new JsonPrimitive(now() + (long) (Double.parseDouble(s(r, e.getKey()).substring(1)) * 86400)));
    }

    // ---- tables ----

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return all(table).stream().filter(p).collect(Collectors.toList());
    }

    List<JsonObject> where(String table, String key, String val) {
        return where(table, r -> val != null && val.equals(s(r, key)));
    }

    JsonObject one(String table, String key, String val) {
        List<JsonObject> l = where(table, key, val);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject need(String table, String key, String val, int code, String msg) {
        JsonObject r = one(table, key, val);
        if (r == null) throw new Fail(code, msg);
        return r;
    }

    /** Adds a row with the next numeric id under idKey (and create_time if absent). */
    JsonObject add(String table, String idKey, JsonObject row) {
        long id = lastIds.computeIfAbsent(table, t -> all(t).stream().mapToLong(r -> num(s(r, idKey))).max().orElse(0)) + 1;
        if (id < 1000) id = 1000 + id;
        lastIds.put(table, id);
        row.addProperty(idKey, String.valueOf(id));
        if (!row.has("create_time")) row.addProperty("create_time", now());
        all(table).add(row);
        return row;
    }

    int count(String table, Predicate<JsonObject> p) {
        return (int) all(table).stream().filter(p).count();
    }

    // ---- values ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today(int plusDays) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long n(JsonObject o, String k) {
        return num(s(o, k));
    }

    static boolean is(JsonObject o, String k, String v) {
        return v != null && v.equals(s(o, k));
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** o("a", 1, "b", "x") = {"a":1,"b":"x"}. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src != null && src.has(k)) o.add(k, src.get(k));
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** {key(row): val(row)} for every row (later rows win). */
    static <T> JsonObject keyed(Collection<T> rows, Function<T, String> key, Function<T, JsonElement> val) {
        JsonObject o = new JsonObject();
        for (T r : rows) {
            String k = key.apply(r);
            JsonElement v = k == null || k.isEmpty() ? null : val.apply(r);
            if (v != null) o.add(k, v);
        }
        return o;
    }

    static Comparator<JsonObject> newest(String key) {
        return Comparator.comparingLong((JsonObject r) -> n(r, key)).reversed();
    }

    // ---- shared views ----

    JsonObject user(String uid) {
        return one("users", "user_id", uid);
    }

    /** What the user maps of lists read (user_list / user / author_info entries). */
    JsonObject userView(String uid) {
        JsonObject u = user(uid);
        if (u == null) return null;
        return pick(u, "user_id", "user_nickname", "user_avatar", "user_intro", "user_special_status", "user_special_desc");
    }

    JsonObject users(Collection<String> uids) {
        return keyed(uids, id -> id, this::userView);
    }

    /** UserBean's user_row; the push alias (push_token) is made from the user id. */
    static JsonObject userRow(JsonObject u) {
        JsonObject r = pick(u, "user_id", "user_nickname", "user_avatar", "user_total_vcoin", "user_total_credit");
        r.addProperty("push_token", "user_" + s(u, "user_id"));
        r.addProperty("site_image", "");
        return r;
    }

    List<JsonObject> chapters(String comicId) {
        List<JsonObject> l = where("chapters", "comic_id", comicId);
        l.sort(Comparator.comparingLong(c -> n(c, "chapter_id")));
        return l;
    }

    JsonObject chapterView(JsonObject ch) {
        JsonObject v = pick(ch, "chapter_id", "chapter_name", "create_time", "comic_id", "chapter_pay_vcoin");
        v.addProperty("image_num", ch.has("pages") ? ch.getAsJsonArray("pages").size() : 0);
        v.addProperty("chapter_pay_price", s(ch, "chapter_pay_vcoin"));
        v.addProperty("is_new", n(ch, "create_time") > now() - 3 * 86400 ? "Yes" : "No");
        return v;
    }

    JsonObject chapterKeyed(Collection<JsonObject> chs) {
        return keyed(chs, c -> s(c, "chapter_id"), c -> pick(chapterView(c), "chapter_id", "chapter_name", "create_time", "comic_id"));
    }

    List<JsonObject> cates(JsonObject comic) {
        List<JsonObject> l = new ArrayList<>();
        if (comic.has("cate_ids"))
            for (JsonElement id : comic.getAsJsonArray("cate_ids")) {
                JsonObject c = one("cates", "cate_id", id.getAsString());
                if (c != null) l.add(c);
            }
        return l;
    }

    /** Every name the comic beans read a comic by (they differ: name / comic_name, cover / comic_cover). */
    JsonObject comicView(JsonObject c) {
        List<JsonObject> chs = chapters(s(c, "comic_id"));
        JsonObject last = chs.isEmpty() ? null : chs.get(chs.size() - 1);
        JsonObject author = user(s(c, "sina_user_id"));
        long updated = last == null ? n(c, "create_time") : n(last, "create_time");
        JsonObject v = pick(c, "comic_id", "name", "cover", "hcover", "description", "comic_type", "upload_type", "is_end",
                "sina_user_id", "watching_focus", "chapter_default_vcoin", "topic_id", "cover_display", "directory_display");
        v.addProperty("comic_name", s(c, "name"));
        v.addProperty("comic_cover", s(c, "cover"));
        v.addProperty("comic_hcover", s(c, "hcover"));
        v.addProperty("comic_desc", s(c, "description"));
        v.addProperty("sina_nickname", s(author, "user_nickname"));
        v.addProperty("user_avatar", s(author, "user_avatar"));
        v.addProperty("sina_object_id", s(c, "sina_user_id"));
        v.addProperty("chapter_num", chs.size());
        v.addProperty("last_chapter_id", last == null ? "0" : s(last, "chapter_id"));
        v.addProperty("update_time", updated);
        v.addProperty("new_chapter_time", updated);
        v.addProperty("chapter_default_price", s(c, "chapter_default_vcoin"));
        v.addProperty("copyright_audit", 1);
        v.addProperty("status", 2);
        return v;
    }

    JsonObject comicView(String comicId, String... keys) {
        JsonObject c = one("comics", "comic_id", comicId);
        return c == null ? null : keys.length == 0 ? comicView(c) : pick(comicView(c), keys);
    }

    /** The reader's last chapter in a comic, or null. */
    JsonObject history(String uid, String comicId) {
        return where("history", r -> is(r, "user_id", uid) && is(r, "comic_id", comicId)).stream().findFirst().orElse(null);
    }

    /** Sum of a like table's rows for an object, and whether uid is among them. */
    int likes(String kind, String objId) {
        return count("likes", r -> is(r, "kind", kind) && is(r, "object_id", objId));
    }

    boolean liked(String kind, String objId, String uid) {
        return uid != null && count("likes", r -> is(r, "kind", kind) && is(r, "object_id", objId) && is(r, "user_id", uid)) > 0;
    }

    /** {<objId>: {user_id}} for the objects uid liked. */
    JsonObject likedMap(String kind, Collection<String> ids, String uid) {
        return keyed(ids, id -> id, id -> liked(kind, id, uid) ? o("user_id", uid) : null);
    }

    boolean follows(String uid, String followUid) {
        return uid != null && count("follows", r -> is(r, "user_id", uid) && is(r, "follow_uid", followUid)) > 0;
    }

    int comments(String kind, String objId) {
        return count("comments", r -> is(r, "kind", kind) && is(r, "object_id", objId));
    }
}

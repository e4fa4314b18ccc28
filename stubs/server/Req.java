/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Req is one request as the handlers see it: query and form parameters, the raw body, the session
 * user, and the code/message of the answer.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {
    final Db db;
    final String base;
    final Map<String, String> params;
    final byte[] body;
    /** The logged-in user's id, or null. */
    String uid;
    int code = 1;
    String message = "成功";
    /** Set-Cookie values of the answer. */
    final List<String> cookies = new ArrayList<>();

    Req(Db db, String base, Map<String, String> params, byte[] body, String uid) {
        this.db = db;
        this.base = base;
        this.params = params;
        this.body = body;
        this.uid = uid;
    }

    String p(String k) {
        String v = params.get(k);
        return v == null ? "" : v.trim();
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String need(String k, String what) {
        String v = p(k);
        if (v.isEmpty()) throw new Fail(4, what + "不能为空");
        return v;
    }

    /** The logged-in user; without a session the answer is code 10 (login expired), which the app handles. */
    JsonObject me() {
        return me(10);
    }

    JsonObject me(int code) {
        JsonObject u = uid == null ? null : db.user(uid);
        if (u == null) throw new Fail(code, "登录已过期，请重新登录");
        return u;
    }

    /** Pages rows by page_num / rows_num into out (page_num, rows_num, rows_total, page_total); returns the page. */
    List<JsonObject> page(JsonObject out, List<JsonObject> rows) {
        int page = Math.max(1, i("page_num", 1)), size = Math.max(1, i("rows_num", 20));
        out.addProperty("page_num", page);
        out.addProperty("rows_num", size);
        out.addProperty("rows_total", rows.size());
        out.addProperty("page_total", (rows.size() + size - 1) / size);
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}

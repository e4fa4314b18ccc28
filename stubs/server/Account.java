/*
 * Part of the replacement for the app's API server, which cannot be had here (stubs/server).
 * Account answers phone registration and login (with the session cookies the app keeps), the
 * profile, check-in and credit, the wallet (vcoin, recharge orders that stay unpaid, chapter
 * purchases, auto-buy), push settings, the app config and the stats calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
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

final class Account {
    private static final int SESSION_SECONDS = 30 * 86400;

    static void add(Map<String, ApiServer.Route> m) {
        m.put("account/send_vcode", Account::sendCode);
        m.put("account/register_tel", Account::register);
        m.put("account/login_tel", Account::login);
        m.put("account/edit_user_password", Account::resetPassword);
        m.put("account/register_oauth", Account::oauth);
        m.put("account/user_info", r -> userAnswer(r.me()));
        m.put("account/edit_user", Account::editUser);
        m.put("account/clear_login", Account::logout);
        m.put("account/refresh_login", r -> {
            login(r, r.me());
            return o();
        });
        m.put("credit/my_credit", Account::myCredit);
        m.put("credit/log_list", Account::creditLog);
        m.put("credit/add", r -> {
            r.me();
            return credit(r, r.need("update_action", "update_action"));
        });
        m.put("credit/add_new_version_credit", r -> {
            r.me();
            return credit(r, "new_version");
        });
        m.put("checkin/do_checkin", Account::checkIn);
        m.put("checkin/today_status", r -> o("today_checkin_status", checkedIn(r.db, s(r.me(), "user_id")) ? 1 : 2));  // 1: signed today
        m.put("checkin/checkin_index", Account::checkInIndex);
        m.put("vcoin/my_vcoin", r -> o("site_image", "", "vcoin_desc_android", s(r.db.conf, "vcoin_desc"), "user_info", Db.userRow(r.me()),
                "product_list", arr(r.db.all("products").stream().map(p -> pick(p, "product_id", "product_name", "product_cover", "product_price",
                        "product_desc", "product_vcoin_num", "product_source", "sort_num", "update_time")).collect(Collectors.toList()))));
        m.put("vcoin/create_vcoin_order", Account::createOrder);
        m.put("vcoin/vcoin_order_info", Account::orderInfo);
        m.put("vcoin/vcoin_order_list", Account::paidOrders);
        m.put("vcoin/vcoin_log_list", Account::vcoinLog);
        m.put("order_chapter/create_order", Account::buyChapters);
        m.put("order_comic/order_trade_list", Account::tradeList);
        m.put("order_comic/comic_buy_list", Account::bought);
        m.put("order_comic/set_autobuy", Account::setAutoBuy);
        m.put("order_comic/comic_autobuy_list", Account::autoBuyList);
        m.put("home/android_config", r -> r.db.conf.get("android_config"));
        m.put("home/switch_list", Account::switches);
        m.put("home/open_push", r -> push(r, "on"));
        m.put("home/close_push", r -> push(r, "off"));
        m.put("home/user_tag_list", Account::tags);
        m.put("feedback/feedback_new_reply", r -> o("new_reply_count",
                r.uid == null ? 0 : r.db.count("feedback", f -> is(f, "user_id", r.uid) && n(f, "is_read") == 0)));
        m.put("tongji/share_log", Account::share);
        m.put("tongji/add_device_activated", r -> pick(r.db.add("devices", "device_id", o("mark", r.p("_mark"), "model", r.p("model"),
                "sys_version", r.p("sys_version"), "channel", r.p("_channel"))), "device_id"));
        m.put("tongji/read_time", Account::readTime);
        m.put("static/tongji", r -> {
            r.db.add("stats", "stat_id", o("s", r.p("s"), "user_id", r.uid == null ? "0" : r.uid));
            return o();
        });
    }

    // ---- session ----

    /** The user of a session cookie pair, or null. */
    static String session(Db db, String flag, String secret) {
        if (flag == null || secret == null) return null;
        JsonObject sn = db.one("sessions", "token", secret);
        if (sn == null || !is(sn, "user_id", flag) || n(sn, "expire_time") < Db.now()) return null;
        return flag;
    }

    /** Opens a session and sets the two cookies CookieHelper keeps (persistent, for this host). */
    static void login(Req r, JsonObject user) {
        String uid = s(user, "user_id"), token = ApiServer.token();
        r.db.add("sessions", "session_id", o("token", token, "user_id", uid, "expire_time", Db.now() + SESSION_SECONDS));
        r.uid = uid;
        r.cookies.add(ApiServer.SESSION_COOKIES[0] + "=" + uid + "; Max-Age=" + SESSION_SECONDS + "; Path=/");
        r.cookies.add(ApiServer.SESSION_COOKIES[1] + "=" + token + "; Max-Age=" + SESSION_SECONDS + "; Path=/; HttpOnly");
    }

    /** UserBean's answer: {user_nickname, is_register, user_row}. */
    static JsonObject userAnswer(JsonObject u) {
        return o("user_nickname", s(u, "user_nickname"), "is_register", "no", "user_row", Db.userRow(u));
    }

    static String tel(Req r) {
        String tel = r.need("user_tel", "手机号");
        if (!tel.matches("1\\d{10}")) throw new Fail(4, "手机号格式不正确");
        return tel;
    }

    /** Keeps a fresh 6-digit code for the phone (no SMS goes out); again within 60 s answers code 3. */
    static JsonElement sendCode(Req r) {
        String tel = tel(r), use = r.p("sms_temp");
        boolean known = r.db.one("users", "user_tel", tel) != null;
        if (use.contains("regist") && known) throw new Fail(2, "该手机号已注册");
        if ((use.contains("pass") || use.contains("pwd")) && !known) throw new Fail(2, "该手机号未注册");
        JsonObject v = r.db.one("vcodes", "user_tel", tel);
        if (v != null && Db.now() - n(v, "create_time") < 60) throw new Fail(3, "验证码已发送，请稍后再试");
        if (v == null) v = r.db.add("vcodes", "vcode_id", o("user_tel", tel));
        v.addProperty("code", String.format("%06d", ApiServer.RANDOM.nextInt(1000000)));
        v.addProperty("create_time", Db.now());
        v.addProperty("use", use);
        return o();
    }

    static void checkCode(Req r, String tel) {
        JsonObject v = r.db.one("vcodes", "user_tel", tel);
        if (v == null || !is(v, "code", r.need("tel_vcode", "验证码")) || Db.now() - n(v, "create_time") > 600)
            throw new Fail(4, "验证码错误或已过期");
        r.db.all("vcodes").remove(v);
    }

    static JsonElement register(Req r) {
        String tel = tel(r), pwd = r.need("user_password", "密码");
        if (r.db.one("users", "user_tel", tel) != null) throw new Fail(2, "该手机号已注册");
        checkCode(r, tel);
        JsonObject u = newUser(r.db, "用户" + tel.substring(7));
        u.addProperty("user_tel", tel);
        u.addProperty("password", pwd);
        login(r, u);
        JsonObject out = userAnswer(u);
        out.addProperty("is_register", "yes");
        return out;
    }

    static JsonObject newUser(Db db, String nickname) {
        JsonObject u = db.add("users", "user_id", o("user_avatar", "img/avatar_new_b0bec5.png", "user_intro", "", "user_special_status", 0,
                "user_special_desc", "", "user_total_vcoin", 0, "user_total_credit", 0));
        u.addProperty("user_nickname", nickname + (db.where("users", "user_nickname", nickname).isEmpty() ? "" : s(u, "user_id")));
        return u;
    }

    static JsonElement login(Req r) {
        String tel = tel(r), pwd = r.need("password", "密码");
        JsonObject u = r.db.one("users", "user_tel", tel);
        if (u == null || !is(u, "password", pwd)) throw new Fail(4, "手机号或密码错误");
        login(r, u);
        return userAnswer(u);
    }

    static JsonElement resetPassword(Req r) {
        String tel = tel(r), pwd = r.need("user_password", "密码");
        JsonObject u = r.db.need("users", "user_tel", tel, 2, "该手机号未注册");
        checkCode(r, tel);
        u.addProperty("password", pwd);
        r.db.all("sessions").removeIf(x -> is(x, "user_id", s(u, "user_id")));
        login(r, u);
        return userAnswer(u);
    }

    /** Sign-in through another platform: the first time makes a user for (open_source, open_id). */
    static JsonElement oauth(Req r) {
        String id = r.need("open_id", "open_id"), source = r.need("open_source", "open_source");
        r.need("open_oauth_token", "open_oauth_token");
        JsonObject u = r.db.where("users", x -> is(x, "open_id", id) && is(x, "open_source", source)).stream().findFirst().orElse(null);
        boolean fresh = u == null;
        if (fresh) {
            u = newUser(r.db, r.p("user_nickname").isEmpty() ? "用户" : r.p("user_nickname"));
            u.addProperty("open_id", id);
            u.addProperty("open_source", source);
            if (!r.p("user_avatar").isEmpty()) u.addProperty("user_avatar", r.p("user_avatar"));
        }
        login(r, u);
        JsonObject out = userAnswer(u);
        out.addProperty("is_register", fresh ? "yes" : "no");
        return out;
    }

    /** Nickname (taken: code 0 with a free one suggested) or avatar (base64 picture). No session: code 2. */
    static JsonElement editUser(Req r) {
        JsonObject u = r.me(2);
        if (!r.p("user_avatar").isEmpty()) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(r.p("user_avatar"));
            } catch (IllegalArgumentException e) {
                throw new Fail(4, "头像不是 base64 图片");
            }
            u.addProperty("user_avatar", s(Community.saveImage(r.db, s(u, "user_id"), bytes), "url"));
            r.message = "头像修改成功";
            return userAnswer(u);
        }
        String name = r.need("user_nickname", "昵称");
        if (name.length() > 20) throw new Fail(4, "昵称不能超过20个字");
        JsonObject other = r.db.one("users", "user_nickname", name);
        if (other != null && !is(other, "user_id", s(u, "user_id"))) {
            r.code = 0;
            r.message = "昵称已被占用";
            String free = name;
            for (int i = 1; r.db.one("users", "user_nickname", free) != null; i++) free = name + i;
            JsonObject out = userAnswer(u);
            out.addProperty("user_nickname", free);
            return out;
        }
        u.addProperty("user_nickname", name);
        r.message = "昵称修改成功";
        return userAnswer(u);
    }

    static JsonElement logout(Req r) {
        // only the session ends here: the app drops its own copy of the cookies when it logs out
        if (r.uid != null) r.db.all("sessions").removeIf(x -> is(x, "user_id", r.uid));
        JsonObject out = o("user_nickname", "", "is_register", "no");
        r.uid = null;
        return out;
    }

    // ---- credit and check-in ----

    static JsonObject creditConfig(Db db, String action) {
        for (JsonElement e : db.conf.getAsJsonArray("credit_config_list"))
            if (is(e.getAsJsonObject(), "config_en_name", action)) return e.getAsJsonObject();
        return null;
    }

    /** Adds (or, negative, spends) credit with a credit log line. */
    static void addCredit(Db db, JsonObject user, long amount, String action) {
        int configId = (int) n(creditConfig(db, action), "config_id");
        user.addProperty("user_total_credit", n(user, "user_total_credit") + amount);
        db.add("credit_logs", "log_id", o("user_id", s(user, "user_id"), "config_type", 1, "config_id", configId, "update_type", amount >= 0 ? 1 : 2,
                "update_credit_num", Math.abs(amount), "update_action", action, "day", Db.today(0)));
    }

    static long creditToday(Db db, String uid, String action) {
        return db.where("credit_logs", x -> is(x, "user_id", uid) && is(x, "update_action", action) && is(x, "day", Db.today(0)))
                .stream().mapToLong(x -> n(x, "update_credit_num")).sum();
    }

    /**
     * Credit for an action (read, comment, share, login, ...) within its daily limit (new_version:
     * once ever). Answers {credit_row{message, credit_num}}; message empty when none was due.
     */
    static JsonObject credit(Req r, String action) {
        JsonObject cfg = creditConfig(r.db, action);
        long add = 0;
        if (r.uid != null && cfg != null) {
            add = n(cfg, "incr_credit_num");
            long limit = n(cfg, "incr_credit_limit");
            long had = action.equals("new_version") ? r.db.count("credit_logs", x -> is(x, "user_id", r.uid) && is(x, "update_action", action))
                    * limit : creditToday(r.db, r.uid, action);
            add = Math.max(0, Math.min(add, limit - had));
            if (add > 0) addCredit(r.db, r.db.user(r.uid), add, action);
        }
        String msg = add > 0 ? s(cfg, "config_cn_name") + " +" + add + "喵饼" : "";
        return o("credit_row", o("message", msg, "credit_num", add));
    }

    static List<JsonObject> checkins(Db db, String uid) {
        List<JsonObject> l = db.where("checkins", "user_id", uid);
        l.sort(Db.newest("create_time"));
        return l;
    }

    static boolean checkedIn(Db db, String uid) {
        List<JsonObject> l = checkins(db, uid);
        return !l.isEmpty() && is(l.get(0), "checkin_day", Db.today(0));
    }

    static int[] rewards(String csv) {
        String[] p = csv.replace("，", ",").split(",");
        int[] v = new int[7];
        for (int i = 0; i < 7; i++) v[i] = (int) Db.num(p[Math.min(i, p.length - 1)]);
        return v;
    }

    /** Once a day: the day's credit (by place in the 7-day cycle), a credit log line, and the day's vcoin if any. */
    static JsonElement checkIn(Req r) {
        JsonObject me = r.me();
        String uid = s(me, "user_id");
        if (checkedIn(r.db, uid)) throw new Fail(2, "今天已经签到过了");
        List<JsonObject> l = checkins(r.db, uid);
        JsonObject last = l.isEmpty() ? null : l.get(0);
        boolean running = last != null && is(last, "checkin_day", Db.today(-1));
        int times = running ? (int) n(last, "continuous_times") + 1 : 1;
        int cycle = running && n(last, "cycle_continuous_times") < 7 ? (int) n(last, "cycle_continuous_times") + 1 : 1;
        String cycleStart = cycle == 1 ? Db.today(0) : s(last, "cycle_start_day");
        JsonObject cfg = r.db.conf.getAsJsonObject("checkin_config");
        int credit = rewards(s(cfg.getAsJsonObject("config_args"), "credit_reward"))[cycle - 1];
        int vcoin = rewards(s(cfg.getAsJsonObject("config_args"), "vcoin_reward"))[cycle - 1];
        r.db.add("checkins", "checkin_id", o("user_id", uid, "checkin_day", Db.today(0), "continuous_times", times, "continuous_times_format", cycle,
                "cycle_start_day", cycleStart, "cycle_continuous_times", cycle, "create_source", "android", "checkin_uuid", r.p("_mark")));
        addCredit(r.db, me, credit, "checkin");
        if (vcoin > 0) addVcoin(r.db, me, vcoin, "checkin_reward", "");
        String msg = "签到成功 +" + credit + "喵饼" + (vcoin > 0 ? " +" + vcoin + "墨币" : "");
        return o("credit_row", o("message", msg, "credit_num", credit, "vcoin_num", vcoin));
    }

    static JsonElement checkInIndex(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> l = checkins(r.db, uid);
        JsonObject out = o("today_date", Db.today(0), "credit_checkin_config", r.db.conf.get("checkin_config"),
                "checkin_log_list", arr(l.subList(0, Math.min(2, l.size()))));
        JsonObject last = l.isEmpty() ? null : l.get(0);
        // a broken run starts a new cycle
        if (last != null && (is(last, "checkin_day", Db.today(0)) || is(last, "checkin_day", Db.today(-1)))) out.add("last_checkin_log", last);
        return out;
    }

    static JsonElement myCredit(Req r) {
        JsonObject me = r.me();
        String uid = s(me, "user_id");
        JsonArray config = r.db.conf.getAsJsonArray("credit_config_list");
        return o("user_info", pick(me, "user_total_credit"), "credit_banner", r.db.conf.get("credit_banner"),
                "credit_config_list", config, "credit_activity_config_list", new JsonArray(), "today_date", Db.today(0),
                "today_credit_logs", arr(r.db.where("credit_logs", x -> is(x, "user_id", uid) && is(x, "day", Db.today(0)))),
                "checkin_log_list", arr(checkins(r.db, uid).stream().limit(2).map(x -> pick(x, "checkin_day", "continuous_times"))
                        .collect(Collectors.toList())));
    }

    static JsonElement creditLog(Req r) {
        JsonObject me = r.me();
        List<JsonObject> l = r.db.where("credit_logs", "user_id", s(me, "user_id"));
        l.sort(Db.newest("create_time"));
        JsonObject out = o("user_info", pick(me, "user_total_credit"));
        out.add("data", arr(r.page(out, l).stream().map(x -> pick(x, "log_id", "config_type", "config_id", "create_time", "update_type",
                "update_credit_num", "update_action")).collect(Collectors.toList())));
        JsonObject names = new JsonObject();
        for (JsonElement e : r.db.conf.getAsJsonArray("credit_config_list"))
            names.add(s(e.getAsJsonObject(), "config_en_name"), pick(e.getAsJsonObject(), "config_en_name", "config_cn_name"));
        names.add("credit_ticket", o("config_en_name", "credit_ticket", "config_cn_name", "达人票投票"));
        out.add("credit_config_list", names);
        return out;
    }

    static JsonElement readTime(Req r) {
        int seconds = r.i("second", -1);
        if (seconds < 0) throw new Fail(4, "second 不正确");
        r.db.add("read_times", "read_time_id", o("user_id", r.uid == null ? "0" : r.uid, "second", seconds));
        return credit(r, "read_time");
    }

    /** A share: counted for the object (and the share rank), with share credit. */
    static JsonElement share(Req r) {
        String type = r.need("object_type", "object_type"), id = r.need("object_id", "object_id");
        JsonObject row = o("object_type", type, "object_id", id, "share_to", r.p("share_to"), "user_id", r.uid == null ? "0" : r.uid);
        if (type.contains("comic")) row.addProperty("comic_id", id);
        JsonObject chapter = type.equals("chapter") ? r.db.one("chapters", "chapter_id", id) : null;  // a comic is shared by its chapter
        if (chapter != null) row.addProperty("comic_id", s(chapter, "comic_id"));
        r.db.add("shares", "share_id", row);
        JsonObject out = credit(r, "share");
        out.addProperty("wap_url", s(r.db.conf, "share_url").replace("{type}", type).replace("{id}", id));
        JsonObject comic = r.db.one("comics", "comic_id", s(row, "comic_id"));
        out.addProperty("message", comic == null ? s(r.db.conf, "share_text") : "《" + s(comic, "name") + "》" + s(comic, "watching_focus"));
        return out;
    }

    // ---- wallet ----

    static void addVcoin(Db db, JsonObject user, long amount, String action, String mapId) {
        user.addProperty("user_total_vcoin", n(user, "user_total_vcoin") + amount);
        db.add("vcoin_logs", "log_id", o("user_id", s(user, "user_id"), "update_map_id", mapId, "update_type", amount >= 0 ? 1 : 2,
                "update_action", action, "update_vcoin_num", Math.abs(amount), "post_vcoin_num", n(user, "user_total_vcoin")));
    }

    /** A recharge order, created unpaid (pay_status 1); only ApiServer.markPaid ever pays it. */
    static JsonElement createOrder(Req r) {
        JsonObject me = r.me();
        JsonObject p = r.db.need("products", "product_id", r.need("product_id", "product_id"), 4, "充值项不存在");
        String payType = r.need("pay_type", "pay_type");
        if (!payType.equals("alipay") && !payType.equals("wxpay")) throw new Fail(4, "不支持的支付方式");
        JsonObject order = r.db.add("vcoin_orders", "id", o("user_id", s(me, "user_id"), "product_id", s(p, "product_id"),
                "product_name", s(p, "product_name"), "product_price", s(p, "product_price"), "product_vcoin_num", n(p, "product_vcoin_num"),
                "pay_type", payType.equals("alipay") ? 1 : 2, "pay_status", "1"));
        String no = "R" + s(order, "id") + Db.now();
        order.addProperty("order_no", no);
        JsonObject out = o("order_no", no, "amount", s(p, "product_price"), "productName", s(p, "product_name"), "productDesc", s(p, "product_desc"));
        if (payType.equals("alipay"))
            out.addProperty("res_data", "out_trade_no=" + no + "&subject=" + s(p, "product_name") + "&total_amount=" + s(p, "product_price"));
        else {
            String nonce = ApiServer.token();
            out.addProperty("appid", s(r.db.conf, "wx_app_id"));
            out.addProperty("partner_id", "");
            out.addProperty("prepay_id", "prepay_" + no);
            out.addProperty("package", "Sign=WXPay");
            out.addProperty("noncestr", nonce);
            out.addProperty("timestamp", String.valueOf(Db.now()));
            out.addProperty("sign", md5(no + nonce));
        }
        return out;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement orderInfo(Req r) {
        String uid = s(r.me(), "user_id");
        JsonObject order = r.db.one("vcoin_orders", "order_no", r.need("order_no", "order_no"));
        if (order == null || !is(order, "user_id", uid)) throw new Fail(4, "订单不存在");
        return o("order_row", pick(order, "order_no", "pay_status", "product_id", "product_price", "product_vcoin_num"));
    }

    static boolean markPaid(Db db, String orderNo) {
        JsonObject order = db.one("vcoin_orders", "order_no", orderNo);
        if (order == null || is(order, "pay_status", "2")) return false;
        order.addProperty("pay_status", "2");
        order.addProperty("pay_time", Db.now());
        addVcoin(db, db.user(s(order, "user_id")), n(order, "product_vcoin_num"), "vcoin_recharge", s(order, "id"));
        return true;
    }

    static JsonElement paidOrders(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> l = r.db.where("vcoin_orders", x -> is(x, "user_id", uid) && is(x, "pay_status", "2"));
        l.sort(Db.newest("pay_time"));
        JsonObject out = new JsonObject();
        out.add("data", arr(r.page(out, l).stream().map(x -> pick(x, "user_id", "order_no", "product_price", "product_vcoin_num", "pay_type", "pay_time"))
                .collect(Collectors.toList())));
        return out;
    }

    static JsonElement vcoinLog(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> l = r.db.where("vcoin_logs", "user_id", uid);
        l.sort(Db.newest("create_time"));
        JsonObject out = new JsonObject();
        List<JsonObject> page = r.page(out, l);
        out.add("data", arr(page.stream().map(x -> pick(x, "log_id", "user_id", "create_time", "update_map_id", "update_type", "update_action",
                "update_vcoin_num", "post_vcoin_num")).collect(Collectors.toList())));
        List<JsonObject> chapterOrders = page.stream().filter(x -> is(x, "update_action", "vcoin_buy_chapter"))
                .map(x -> r.db.one("chapter_orders", "order_id", s(x, "update_map_id"))).filter(x -> x != null).collect(Collectors.toList());
        out.add("chapter_order_list", keyed(chapterOrders, x -> s(x, "order_id"), x -> pick(x, "order_id", "comic_id", "order_obj_id", "pay_vcoin")));
        out.add("chapter_list", r.db.chapterKeyed(chapterOrders.stream().flatMap(x -> Comics.listOfIds(x).stream())
                .map(id -> r.db.one("chapters", "chapter_id", id)).filter(x -> x != null).collect(Collectors.toList())));
        List<JsonObject> recharges = page.stream().filter(x -> is(x, "update_action", "vcoin_recharge"))
                .map(x -> r.db.one("vcoin_orders", "id", s(x, "update_map_id"))).filter(x -> x != null).collect(Collectors.toList());
        out.add("vcoin_order_list", keyed(recharges, x -> s(x, "id"), x -> pick(x, "id", "pay_type", "product_id", "product_name", "product_price",
                "product_vcoin_num", "user_id")));
        out.add("activity_list", new JsonObject());
        out.add("vcoin_log_action_config_list", r.db.conf.get("vcoin_actions"));
        return out;
    }

    /**
     * Buys chapters ("a|b" or "a,b") with vcoin: code 1 and the new balance; code 2 when all were
     * bought already; code 3 (with the balance) when the balance is short, and nothing is spent.
     */
    static JsonElement buyChapters(Req r) {
        JsonObject me = r.me();
        String uid = s(me, "user_id");
        if (!"vcoin".equals(r.p("pay_type"))) throw new Fail(4, "不支持的支付方式");
        Set<String> owned = Comics.owned(r.db, uid);
        List<JsonObject> want = new ArrayList<>();
        String comicId = null;
        for (String id : r.need("chapter_ids", "chapter_ids").split("[|,]")) {
            JsonObject ch = r.db.need("chapters", "chapter_id", id.trim(), 4, "章节不存在");
            if (comicId != null && !is(ch, "comic_id", comicId)) throw new Fail(4, "只能购买同一作品的章节");
            comicId = s(ch, "comic_id");
            if (!Comics.free(ch) && !owned.contains(s(ch, "chapter_id"))) want.add(ch);
        }
        JsonObject balance = o("orderno", "", "user_total_vcoin", s(me, "user_total_vcoin"));
        if (want.isEmpty()) throw new Fail(2, "已购买", balance);
        long cost = want.stream().mapToLong(ch -> n(ch, "chapter_pay_vcoin")).sum();
        if (n(me, "user_total_vcoin") < cost) {
            r.code = 3;
            r.message = "墨币余额不足";
            return balance;
        }
        List<String> ids = want.stream().map(ch -> s(ch, "chapter_id")).collect(Collectors.toList());
        JsonObject order = r.db.add("chapter_orders", "order_id", o("user_id", uid, "comic_id", comicId, "chapter_ids", ids,
                "order_type", "chapter", "order_obj_id", String.join("|", ids), "pay_vcoin", cost, "pay_price", "0", "pay_type", 5));
        order.addProperty("pay_time", n(order, "create_time"));
        addVcoin(r.db, me, -cost, "vcoin_buy_chapter", s(order, "order_id"));
        return o("orderno", s(order, "order_id"), "user_total_vcoin", s(me, "user_total_vcoin"), "chapter_ids", ids);
    }

    static JsonElement tradeList(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> l = r.db.where("chapter_orders", "user_id", uid);
        l.sort(Db.newest("pay_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, l);
        out.add("data", arr(page.stream().map(x -> pick(x, "user_id", "order_type", "order_obj_id", "pay_price", "pay_vcoin", "pay_type", "pay_time"))
                .collect(Collectors.toList())));
        Set<String> comics = page.stream().map(x -> s(x, "comic_id")).collect(Collectors.toCollection(LinkedHashSet::new));
        out.add("comic_list", keyed(comics, id -> id, id -> r.db.comicView(id, "name", "comic_id", "sina_user_id", "sina_nickname", "copyright_audit",
                "upload_type", "cover", "hcover", "status", "last_chapter_id")));
        out.add("chapter_list", r.db.chapterKeyed(page.stream().flatMap(x -> Comics.listOfIds(x).stream())
                .map(id -> r.db.one("chapters", "chapter_id", id)).filter(x -> x != null).collect(Collectors.toList())));
        return out;
    }

    /** Works with bought chapters, latest purchase first, with the chapter last read. */
    static JsonElement bought(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> orders = r.db.where("chapter_orders", "user_id", uid);
        orders.sort(Db.newest("pay_time"));
        Set<String> comics = orders.stream().map(x -> s(x, "comic_id")).collect(Collectors.toCollection(LinkedHashSet::new));
        List<JsonObject> views = Comics.withHistory(r.db, uid, new ArrayList<>(comics));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, views);
        out.add("data", arr(page.stream().map(v -> pick(v, "comic_id")).collect(Collectors.toList())));
        out.add("comic_list", keyed(page, v -> s(v, "comic_id"), v -> pick(v, "comic_id", "name", "cover", "hcover", "sina_user_id", "sina_nickname",
                "update_time", "last_chapter_id", "chapter_num", "history_chapter_id")));
        out.add("chapter_list", Comics.chaptersOf(r.db, page, "history_chapter_id"));
        return out;
    }

    /** Auto-buy for a comic: "1" on, "2" off. */
    static JsonElement setAutoBuy(Req r) {
        String uid = s(r.me(), "user_id"), id = s(Comics.comic(r.db, r.need("comic_id", "comic_id")), "comic_id");
        String status = r.need("autobuy_status", "autobuy_status");
        if (!status.equals("1") && !status.equals("2")) throw new Fail(4, "autobuy_status 不正确");
        JsonObject row = r.db.where("autobuy", x -> is(x, "user_id", uid) && is(x, "comic_id", id)).stream().findFirst()
                .orElseGet(() -> r.db.add("autobuy", "autobuy_id", o("user_id", uid, "comic_id", id)));
        row.addProperty("autobuy_status", status);
        row.addProperty("update_time", Db.now());
        return pick(row, "comic_id", "autobuy_status");
    }

    static JsonElement autoBuyList(Req r) {
        String uid = s(r.me(), "user_id");
        List<JsonObject> rows = r.db.where("autobuy", x -> is(x, "user_id", uid) && is(x, "autobuy_status", "1"));
        rows.sort(Db.newest("update_time"));
        JsonObject out = o("site_image", "");
        List<JsonObject> page = r.page(out, rows);
        List<JsonObject> views = Comics.withHistory(r.db, uid, page.stream().map(x -> s(x, "comic_id")).collect(Collectors.toList()));
        out.add("data", arr(page.stream().map(x -> pick(x, "comic_id")).collect(Collectors.toList())));
        out.add("comic_list", keyed(views, v -> s(v, "comic_id"), v -> pick(v, "comic_id", "comic_name", "name", "comic_cover", "cover",
                "comic_hcover", "hcover", "update_time", "new_chapter_time", "sina_nickname")));
        out.add("history_chapter_list", keyed(views, v -> s(v, "comic_id"), v -> {
            JsonObject ch = r.db.one("chapters", "chapter_id", s(v, "history_chapter_id"));
            return ch == null ? null : pick(ch, "chapter_id", "chapter_name");
        }));
        return out;
    }

    // ---- push and tags ----

    static JsonElement switches(Req r) {
        JsonObject me = r.me();
        JsonArray l = new JsonArray();
        for (int type = 1; type <= 2; type++)
            l.add(o("switch_type", type, "switch_status", me.has("push_" + type) ? s(me, "push_" + type) : "on"));
        return l;
    }

    static JsonElement push(Req r, String status) {
        int type = r.i("switch_type", 0);
        if (type != 1 && type != 2) throw new Fail(4, "switch_type 不正确");
        r.me().addProperty("push_" + type, status);
        return o("switch_type", type, "switch_status", status);
    }

    /** Push tags from what the user follows: one per favourite comic and per category of those. */
    static JsonElement tags(Req r) {
        Set<String> tags = new LinkedHashSet<>();
        if (r.uid != null)
            for (String id : Comics.favIds(r.db, r.uid)) {
                tags.add("comic_" + id);
                for (JsonObject c : r.db.cates(r.db.one("comics", "comic_id", id))) tags.add("cate_" + s(c, "cate_id"));
            }
        return o("tag", new ArrayList<>(tags), "md5_tags", md5(String.join(",", tags)));
    }
}

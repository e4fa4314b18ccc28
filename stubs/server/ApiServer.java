/*
 * Replacement for the app's API server, which cannot be had here.
 *
 * A small HTTP server on loopback (127.0.0.1) that answers the endpoints the app calls under
 * /app/ with plain form/query parameters and plain JSON ({"code", "message", "data"}; the app's
 * native cipher is absent, so the app sends and reads plain text). It keeps its own state (Db),
 * seeded from seed.json beside this file, and computes every answer from the request and that
 * state. It also serves the images the data names (/img/NAME_RRGGBB[_WxH].png: one solid colour
 * each), uploaded files (/upload/ID), the stats calls (/static/tongji/tp|tu), the React Native
 * version file and bundle zip, and update packages (/apk/NAME.apk; both made by Downloads). The app
 * is pointed here by the system property app.server (see RetrofitClient).
 *
 * Java API for tests: start(port) (0 = a free port) returns the base URL, e.g.
 * "http://127.0.0.1:41234/"; verificationCode(tel) reads the code a phone registration keeps (no
 * SMS goes out); markPaid(orderNo) marks a recharge order paid (nothing else ever does; lastOrderNo()
 * names the newest order); release(...) announces a newer app version (the seed's latest version is
 * the app's own, so nothing else ever offers an update); reset() reloads the seed; stop().
 * Start command: java -cp CLASSPATH server.ApiServer [PORT] [SEED_FILE].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    /** Names of the two session cookies; the app keeps exactly these (AppConstants.userFlagKeys). */
    public static final String[] SESSION_COOKIES = {"appuf", "appus"};

    private static ApiServer current;

    private final HttpServer http;
    private final File seed;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private Db db;

    interface Route {
        JsonElement on(Req r);
    }

    private ApiServer(int port, File seed) throws IOException {
        this.seed = seed;
        this.db = load(seed);
        Comics.add(routes);
        Community.add(routes);
        Account.add(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- Java API ----

    /** Starts the replacement on 127.0.0.1:port (0 = a free port) once per JVM; returns its base URL. */
    public static synchronized String start(int port) {
        return start(port, null);
    }

    public static synchronized String start(int port, String seedFile) {
        if (current == null) {
            try {
                current = new ApiServer(port, seedFile(seedFile));
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the API server replacement", e);
            }
        }
        return current.base;
    }

    /** The base URL, e.g. "http://127.0.0.1:41234/" (null when not started); the app takes it as app.server. */
    public static synchronized String baseUrl() {
        return current == null ? null : current.base;
    }

    public static synchronized void stop() {
        if (current != null) current.http.stop(0);
        current = null;
    }

    /** Throws away every change and goes back to the seeded state. */
    public static void reset() {
        ApiServer s = running();
        synchronized (s) {
            s.db = load(s.seed);
        }
    }

    /** The verification code last kept for a phone number by account/send_vcode, or null. */
    public static String verificationCode(String tel) {
        ApiServer s = running();
        synchronized (s) {
            JsonObject v = s.db.one("vcodes", "user_tel", tel);
            return v == null ? null : Db.s(v, "code");
        }
    }

    /**
     * Marks a recharge order paid, as a payment provider's notice would: the user gets the order's
     * vcoin and a vcoin log line. Returns false for an unknown or already paid order. Nothing in
     * the replacement itself ever calls this.
     */
    public static boolean markPaid(String orderNo) {
        ApiServer s = running();
        synchronized (s) {
            return Account.markPaid(s.db, orderNo);
        }
    }

    /**
     * Announces a newer app version in home/android_config, as publishing a release would: its
     * name and code, the update text, whether it is forced, and the package /apk/comic_update_CODE.apk
     * to download. Nothing in the replacement itself ever calls this.
     */
    public static void release(String versionName, long versionCode, String message, boolean force) {
        ApiServer s = running();
        synchronized (s) {
            s.db.conf.getAsJsonObject("android_config").add("android_latest_version", Db.o("cfg_val", versionName, "cfg_code", versionCode,
                    "cfg", Db.o("app_download_url", "apk/comic_update_" + versionCode + ".apk", "app_update_message", message,
                            "app_update_force", force ? "yes" : "no")));
        }
    }

    /** The number of the recharge order created last (paid or not), or null. */
    public static String lastOrderNo() {
        ApiServer s = running();
        synchronized (s) {
            List<JsonObject> orders = s.db.all("vcoin_orders");
            return orders.isEmpty() ? null : Db.s(orders.get(orders.size() - 1), "order_no");
        }
    }

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("API server replacement at " + url + "  (run the app with -Dapp.server=" + url + ")");
        Thread.currentThread().join();
    }

    private static synchronized ApiServer running() {
        if (current == null) throw new IllegalStateException("the API server replacement is not started");
        return current;
    }

    // ---- seed ----

    private static File seedFile(String given) {
        String[] tries = {given, System.getProperty("app.server.seed"), "stubs/server/seed.json"};
        for (String t : tries) if (t != null && new File(t).isFile()) return new File(t);
        try {  // beside the compiled classes: <module>/target/classes -> <module>/stubs/server
            File dir = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/seed.json");
                if (f.isFile()) return f;
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("seed.json not found (give its path, or -Dapp.server.seed=...)");
    }

    private static Db load(File seed) {
        try (Reader in = new InputStreamReader(new java.io.FileInputStream(seed), StandardCharsets.UTF_8)) {
            return new Db(new JsonParser().parse(in).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seed, e);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded"))
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", Png.named(path.substring(5)));
            } else if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (this) {
                    file = db.files.get(path.substring(8).replaceAll("\\..*", ""));
                }
                if (file == null) send(ex, 404, "text/plain", "no such upload".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", file);
            } else if (path.startsWith("/app/") || path.startsWith("/static/tongji/")) {
                api(ex, path.startsWith("/app/") ? path.substring(5) : path.substring(1), params, body);
            } else if (path.startsWith("/static/rn/") && path.endsWith("/version.json")) {
                JsonObject v;
                synchronized (this) {
                    v = Db.o("version", Db.s(db.conf, "rn_version"), "android", base + path.substring(1).replace("version.json", "jsbundle.zip"));
                }
                send(ex, 200, "application/json; charset=utf-8", v.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/static/rn/") && path.endsWith("/jsbundle.zip")) {
                String version;
                synchronized (this) {
                    version = Db.s(db.conf, "rn_version");
                }
                send(ex, 200, "application/zip", Downloads.rnBundle(version));
            } else if (path.matches("/apk/[\\w.-]+\\.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", Downloads.apk(path.substring(5)));
            } else {
                send(ex, 404, "text/plain", ("not served here: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String route, Map<String, String> params, byte[] body) throws IOException {
        Route handler = routes.get(route.startsWith("static/tongji/") ? "static/tongji" : route);
        if (handler == null) {
            send(ex, 404, "text/plain", ("no endpoint " + route).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> cookies = new HashMap<>();
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null)
            for (String h : cookieHeaders)
                for (String c : h.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
        JsonObject answer;
        Req r;
        synchronized (this) {
            r = new Req(db, base, params, body, Account.session(db, cookies.get(SESSION_COOKIES[0]), cookies.get(SESSION_COOKIES[1])));
            JsonElement data;
            try {
                data = handler.on(r);
            } catch (Fail f) {
                r.code = f.code;
                r.message = f.getMessage();
                data = f.data;
            }
            answer = Db.o("code", r.code, "message", r.message);
            if (data != null) answer.add("data", absolute(data));
        }
        for (String c : r.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern LOCAL_FILE = Pattern.compile("(img|upload|apk)/[\\w.-]+(\\|(img|upload)/[\\w.-]+)*");

    /** A copy in which the replacement's own file names (img/..., upload/...) are full URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), absolute(m.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = LOCAL_FILE.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(base + e.getAsString().replace("|", "|" + base));
        }
        return e;
    }

    static String token() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static final SecureRandom RANDOM = new SecureRandom();

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

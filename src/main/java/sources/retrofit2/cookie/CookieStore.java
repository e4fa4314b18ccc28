/*
 * Keeps cookies in memory and mirrors each one into the cookie_prefs file. refresh rebuilds the
 * memory map from disk, add and removeAll change both copies, and encode/decode convert a cookie
 * to and from its stored text. Writers synchronize on the store, while getAllCookies reads without
 * the lock, relying on the volatile field and the concurrent maps.
 */
package sources.retrofit2.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

/**
 * Cookies grouped under a key, then by cookie name. Each one is also kept in SharedPreferences as
 * "key@name", its value a serialized SerializableOkHttpCookies in Base64, so it outlives the
 * process. Expired cookies are dropped.
 */
public class CookieStore {
    private final SharedPreferences prefs;
    /**
     * Volatile so that the map refresh swaps in is seen by readers that take no lock.
     */
    private volatile Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_prefs", Context.MODE_PRIVATE);
        refresh();
    }

    public Map<String, Map<String, Cookie>> getAllCookies() {
        // Returns the map itself, not a copy; a caller that keeps it will not see the set a later
        // refresh loads.
        return cookies;
    }

    /** 从磁盘重新读取所有Cookie; readers keep the old set until the new one is complete. */
    public synchronized void refresh() {
        Map<String, Map<String, Cookie>> loaded = new ConcurrentHashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The group key is the text before the first '@'; at > 0 rejects keys with no '@' or
            // an empty group.
            int at = entry.getKey().indexOf('@');
            Cookie cookie = at > 0 && entry.getValue() instanceof String ? decode((String) entry.getValue()) : null;
            // Entries that cannot be read or have expired are deleted from disk, so the next
            // refresh does not meet them again.
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                prefs.edit().remove(entry.getKey()).apply();
            } else {
                put(loaded, entry.getKey().substring(0, at), cookie);
            }
        }
        cookies = loaded;
    }

    public synchronized void add(String key, Cookie cookie) {
        // A cookie that arrives already expired deletes the stored one of that name under key,
        // which is how a server removes a cookie.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            Map<String, Cookie> map = cookies.get(key);
            if (map != null) map.remove(cookie.name());
            prefs.edit().remove(key + "@" + cookie.name()).apply();
        } else {
            put(cookies, key, cookie);
            prefs.edit().putString(key + "@" + cookie.name(), encode(cookie)).apply();
        }
    }

    public synchronized void removeAll() {
        // Cleared in place, so a caller holding the map sees it empty; then every entry in the
        // prefs file is wiped.
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static void put(Map<String, Map<String, Cookie>> cookies, String key, Cookie cookie) {
        Map<String, Cookie> map = cookies.get(key);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cookies.put(key, map);
        }
        map.put(cookie.name(), cookie);
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableOkHttpCookies(cookie));
            // Closing flushes the object stream into the byte buffer before it is read.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String value) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            // Any failure, from bad Base64 to an unreadable object, yields null, and refresh then
            // deletes that entry.
            return null;
        }
    }
}

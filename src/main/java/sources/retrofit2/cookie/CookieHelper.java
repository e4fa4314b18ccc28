/*
 * An OkHttp CookieJar singleton, backed by a CookieStore on the application context. It saves
 * login cookies from responses and attaches them to matching requests. On save, it keeps only a
 * full set of persistent cookies whose names are in AppConstants.userFlagKeys, and stores them all
 * under one fixed key. On load, getValidCookies looks for a bucket that holds every flag key and
 * copies the name and value of each cookie that matches the host. The other public methods read,
 * clear or refresh the same store.
 */
package sources.retrofit2.cookie;

import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.AppLog;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import sources.retrofit2.RetrofitClient;

public class CookieHelper implements CookieJar {
    private static CookieHelper instance;
    private final CookieStore cookieStore;
    /**
     * The single bucket that saveFromResponse writes to, whatever the host of the response.
     */
    private String cookieKey = "VCOMIC_COOKIE_KEY";

    private Disposable refreshDisposable;


    private CookieHelper() {
        cookieStore = new CookieStore(WeiBoAnimeApplication.instance);
    }

    public static CookieHelper getInstance() {
        if (instance == null) {
            // The lock is RetrofitClient.class and not this class.
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new CookieHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasCookies() {
        return getValidCookies() != null;
    }

    /**
     * 获取cookieKey下的cookies
     */
    public Map<String, Cookie> getValidCookies() {
        Map<String, Map<String, Cookie>> allCookies = cookieStore.getAllCookies();
        Map<String, Cookie> cookies;
        // The fixed bucket is checked first. A second bucket, keyed by a fixed host string, is
        // used only when the first lacks any flag key. If neither is complete the result is null,
        // which is what hasCookies tests.
        cookies = allCookies.get(cookieKey);
        if (containsAllKeys(cookies)) {
            return cookies;
        }
        cookies = allCookies.get("apiv2.manhua.weibo.com");
        if (containsAllKeys(cookies)) {
            return cookies;
        }
        return null;
    }

    /**获取Cookie值*/
    public String[] getCookieValues() {
        // Always returns two slots, and a slot stays null when its cookie is absent. Only the
        // first two flag keys are read.
        String[] values = new  String[2];
        Map<String, Cookie> cookies = getValidCookies();
        if (cookies != null && !cookies.isEmpty()) {
            Cookie cookie = cookies.get(AppConstants.userFlagKeys[0]);
            if (cookie != null) {
                values[0] = cookie.value();
            }

            cookie = cookies.get(AppConstants.userFlagKeys[1]);
            if (cookie != null) {
                values[1] = cookie.value();
            }
        }
        return values;
    }

    /**
     * Requires every name in userFlagKeys to be present, and rejects a null or empty map.
     */
    private boolean containsAllKeys(Map<String, Cookie> cookies) {
        if (cookies == null || cookies.isEmpty()) return false;
        for (int i = 0; i < AppConstants.userFlagKeys.length; i++) {
            if (!cookies.containsKey(AppConstants.userFlagKeys[i])) {
                return false;
            }
        }
        return true;
    }

    /**清除所有Cookies*/
    public void clearCookies() {
        cookieStore.removeAll();
    }

    /**刷新Cookies*/
    public void refreshCookies() {
        // A pending refresh is disposed first, so calls made quickly one after another do not
        // start overlapping store refreshes.
        if(refreshDisposable != null && !refreshDisposable.isDisposed()){
            refreshDisposable.dispose();
        }
        refreshDisposable = io.reactivex.Flowable.just(Integer.valueOf(0))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((Consumer<Integer>) integer -> {
                    cookieStore.refresh();
                });
        refreshDisposable.isDisposed();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

        //过滤掉不需要的Cookie
        List<Cookie> resultCookies = filterCookies(cookies);

        // A null list means the response did not carry a complete set of login cookies. The stored
        // cookies are then left unchanged and only their names are logged.
        if (resultCookies != null) {
            for (Cookie cookie : resultCookies) {
                AppLog.logErrorChain("CookieManger", "Cookie:",cookie.name());
                cookieStore.add(cookieKey, cookie);
            }
        }else{
            StringBuilder logBuilder = new StringBuilder();
            if (cookies != null && !cookies.isEmpty()) {
                for (Cookie cookie : cookies) {
                    logBuilder.append(cookie.name()).append("----");
                }
            }
            AppLog.logErrorChain("CookieManger", "Cookie 错误:",logBuilder.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Only name and value are copied, and the domain is set to the request host, so stored
        // expiry, path and secure flags are not sent on to OkHttp.
        List<Cookie> resultCookies = new ArrayList<>();
        Map<String, Cookie> cacheCookies = getValidCookies();
        if (cacheCookies == null || cacheCookies.isEmpty()) return resultCookies;
        Cookie.Builder cookieBuilder;
        for (Cookie cookie : cacheCookies.values()) {
            if (!domainMatch(cookie, url.host())) {
                continue;
            }
            cookieBuilder = new Cookie.Builder();
            cookieBuilder.name(cookie.name());
            cookieBuilder.value(cookie.value());
            cookieBuilder.domain(url.host());
            resultCookies.add(cookieBuilder.build());
        }

        return resultCookies;
    }

    /**
     * An exact host match, ignoring case, always passes. A suffix match passes only for cookies
     * that are not host-only, where the host ends with "." plus the domain.
     */
    private static boolean domainMatch(Cookie cookie, String host) {
        String domain = cookie.domain();
        if (domain == null || host == null) return false;
        if (host.equalsIgnoreCase(domain)) return true;
        // Example: host m.example.com (13 chars) against domain example.com (11 chars) gives
        // offset 2. charAt(1) is '.', and the region from index 2 matches, so the result is true.
        int offset = host.length() - domain.length();
        return !cookie.hostOnly() && offset > 0
                && host.charAt(offset - 1) == '.'
                && host.regionMatches(true, offset, domain, 0, domain.length());
    }

    private List<Cookie> filterCookies(List<Cookie> cookies) {
        List<Cookie> resultCookies = null;
        // Responses with fewer than two cookies are rejected outright. After that, only persistent
        // cookies whose names match a flag key, ignoring case, are kept.
        if (cookies != null && cookies.size() >= 2) {
            for (Cookie cookie : cookies) {

                if (cookie.persistent()) {
                    for (String tag : AppConstants.userFlagKeys) {
                        if (tag.equalsIgnoreCase(cookie.name())) {
                            if (resultCookies == null) {
                                resultCookies = new ArrayList<>();
                            }
                            resultCookies.add(cookie);
                        }
                    }
                }
            }
        }
        // The check compares a count, not a set of distinct names. Any shortfall returns null, so
        // a partial set never overwrites the stored cookies.
        if (resultCookies != null && resultCookies.size() == AppConstants.userFlagKeys.length) {
            return resultCookies;
        } else {
            return null;
        }
    }

}

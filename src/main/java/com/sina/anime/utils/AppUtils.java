/*
 * Static helpers built on the application instance. They read the package version and manifest
 * meta-data, the channel name, the wifi-download switch and token-refresh timing from preferences,
 * string resources and a network hint. Others clear the database folder, find the Activity behind
 * a Context and cut the path part out of a URL. Several of them catch failures and return a fixed
 * fallback instead of throwing.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;

import java.io.File;

public class AppUtils {
    /**
     * 获取版本名
     */
    public static String getVersionName() {
        try {
            PackageManager pm = WeiBoAnimeApplication.instance.getPackageManager();
            PackageInfo info = pm.getPackageInfo(WeiBoAnimeApplication.instance.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails.
        return "1.0.0";
    }

    /**
     * 获取版本码
     */
    public static long getVersionCode() {
        try {
            PackageManager pm = WeiBoAnimeApplication.instance.getPackageManager();
            PackageInfo info = pm.getPackageInfo(WeiBoAnimeApplication.instance.getPackageName(), 0);
            // The int versionCode is widened to long; the fallback on failure is 1.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String getMetaData(String key) {
        try {
            PackageManager pm = WeiBoAnimeApplication.instance.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(WeiBoAnimeApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null. A missing meta-data bundle throws, and the catch turns
            // that into "".
            return info.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取渠道名
     */
    public static String getChannelName() {
        // A value that UrlTextUtils.isBlankValue rejects becomes ""; otherwise the result of the
        // second identical call is returned.
        return UrlTextUtils.isBlankValue(com.leon.channel.helper.a_2.a(WeiBoAnimeApplication.instance)) ? ""
                : com.leon.channel.helper.a_2.a(WeiBoAnimeApplication.instance);
    }


    /**
     * wifi下载 开关
     */
    public static boolean isWifiDownLoad() {
        // False when the key was never stored.
        return PrefsUtils.getInstance().getBoolean("isWifiDownLoad");
    }

    /**
     * 是否应该刷新token
     */
    public static boolean isRefreshToken() {
        long now = DateUtils.currentTimeMillis();
        long lastTime = PrefsUtils.getInstance().getLong(AppConstants.lastRefreshLoginKey);
        long del = now - lastTime;
        // Threshold is 12 hours in milliseconds; with no stored time the default 0 makes this true.
        return del >= 3600l * 12l * 1000l;
    }

    /**
     * 清除数据库缓存
     */
    public static void clearDatabase() {
        // The parent of the cache dir is the app's data dir, so this targets its databases folder;
        // only files directly inside it are deleted.
        File fileDir = new File(WeiBoAnimeApplication.instance.getCacheDir().getParent() + "/databases");
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }

    }

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        if (WeiBoAnimeApplication.instance != null) {
            return WeiBoAnimeApplication.instance.getResources().getString(resId);
        }
        // Before the application instance exists, the literal string "null" is returned, not a
        // null reference.
        return "null";
    }

    /**
     * 获取Activity
     */
    public static Activity getActivity(Context context) {
        // An Application context never wraps an Activity, so the search is skipped.
        if (context == null || context instanceof Application) {
            return null;
        }

        // Unwraps ContextWrapper layers until an Activity turns up. A themed wrapper around an
        // Activity resolves to that Activity; a chain ending in a non-Activity base gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    /**
     * 获取网络提示信息
     */
    public static String getNetMessage() {
        // Returns "" with no network. Otherwise it picks the wifi or the mobile-data hint.
        String message = "";
        if (NetworkUtils.isNetworkAvailable()) {
            if (NetworkUtils.isWifiConnected()) {
                message = getString(R.string.wifi_update_hint);
            } else {
                message = getString(R.string.no_wifi_update_hint);
            }
        }
        return message;
    }

    /**
     * 获取url相对路径
     */
    public static String getUrlPath(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                int hostEnd = url.indexOf("://");
                int index = url.indexOf(path, hostEnd < 0 ? 0 : hostEnd + 3);
                if (index >= 0) {
                    return url.substring(index);
                }

            }

        }
        return url;
    }
}

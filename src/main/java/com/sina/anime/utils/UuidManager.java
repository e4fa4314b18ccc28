package com.sina.anime.utils;

import java.util.UUID;

/**
 * The install's own id (sent as _mark and device_id): a random UUID made on first need and kept
 * in the app's preferences, so it stays the same across starts until the app's data is cleared.
 */
public class UuidManager {

    private static final String PREF_KEY = "app_uuid";

    private static String sUuid;

    /**
     * True once an id was made, in this run or an earlier one.
     */
    public static synchronized boolean hasUuid() {
        return !UrlTextUtils.isBlankValue(readCached());
    }

    /**
     * The kept id; the first call ever makes and saves it. Before PrefsUtils.init it is kept for
     * this run only.
     */
    public static synchronized String getUuid() {
        String uuid = readCached();
        if (UrlTextUtils.isBlankValue(uuid)) {
            uuid = UUID.randomUUID().toString();
            sUuid = uuid;
            PrefsUtils prefs = PrefsUtils.getInstance();
            if (prefs != null) {
                prefs.putString(PREF_KEY, uuid);
            }
        }
        return uuid;
    }

    private static String readCached() {
        if (UrlTextUtils.isBlankValue(sUuid)) {
            PrefsUtils prefs = PrefsUtils.getInstance();
            if (prefs != null) {
                sUuid = prefs.getString(PREF_KEY);
            }
        }
        return sUuid;
    }
}

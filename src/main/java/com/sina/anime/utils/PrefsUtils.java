/*
 * Wraps one SharedPreferences file behind a process-wide instance. init opens the named file in
 * the given mode and keeps one Editor. Getters fall back to false, "", 0 or 0L unless a default is
 * passed. Each put writes through the shared editor and commits at once. getInstance returns null
 * until init has run.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences 封装类
 */

public class PrefsUtils {
    private static PrefsUtils sInstance;

    public static synchronized PrefsUtils getInstance() {
        return sInstance;
    }

    /**
     * Each call replaces the shared instance; references taken earlier keep pointing at the old
     * file.
     */
    public static void init(Context context, String name, int mode) {
        sInstance = new PrefsUtils();
        sInstance.mContext = context;
        sInstance.mPreferences = sInstance.mContext.getSharedPreferences(name, mode);
        // One editor serves every put; commit writes synchronously before the put returns.
        sInstance.mEditor = sInstance.mPreferences.edit();
    }

    public Context mContext;
    public SharedPreferences mPreferences;
    public SharedPreferences.Editor mEditor;

    private PrefsUtils() {
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0L);
    }

    /**
     * Returning this lets writes chain, as in putString(a, x).putInt(b, 1).
     */
    public PrefsUtils putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
        return this;
    }

    public PrefsUtils putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
        return this;
    }

    public PrefsUtils putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
        return this;
    }

    public PrefsUtils putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
        return this;
    }
}

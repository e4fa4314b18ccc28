package com.sina.anime.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class AppLog {
    private static final String defaultTag = "weibo_anime";
    private static boolean debugEnabled = false;

    /**
     * Must run before logging is wanted; until then every log call is silent.
     */
    public static void init(Context context) {
        // 判断是否为debug模式
        debugEnabled = isDebuggable(context);
    }

    /**
     * 打印Debug日志信息
     * @param tag 标签
     * @param message 信息
     */
    public static void logDebug(String tag, String message) {
        // Blank messages are dropped even in debug builds.
        if (debugEnabled && !UrlTextUtils.isBlankValue(message)) {
            Log.d(tag, message);
        }
    }

    /**
     * 打印Debug日志信息(默认标签)
     * @param message 信息
     */
    public static void d(String message) {
        logDebug(defaultTag, message);
    }

    /**
     * 打印Info日志信息
     * @param tag 标签
     * @param message 信息
     */
    public static void logInfo(String tag, String message) {
        if (debugEnabled && !UrlTextUtils.isBlankValue(message)) {
            Log.i(tag, message);
        }
    }

    /**
     * 将多段内容用 "---" 拼接后打印错误日志
     * @param tag 标签
     * @param content 错误内容
     */
    public static void logErrorChain(String tag, String... content) {
        // Null parts are skipped and every part gets a trailing separator: "a", "b" gives
        // "a---b---". If all parts are null an empty line is still logged.
        StringBuilder stringBuilder = new StringBuilder();
        if (debugEnabled && content != null && content.length > 0) {
            for (String str : content) {
                if (str != null) {
                    stringBuilder.append(str).append("---");
                }
            }
            Log.e(tag, stringBuilder.toString());
        }
    }

    /**
     * 打印警告信息
     * @param tag 标签
     * @param message 信息
     */
    public static void logWarn(String tag, String message) {
        if (debugEnabled && !UrlTextUtils.isBlankValue(message)) {
            Log.w(tag, message);
        }
    }

    /**
     * 打印错误信息
     * @param tag 标签
     * @param message 信息
     */
    public static void logError(String tag, String message) {
        if (debugEnabled && !UrlTextUtils.isBlankValue(message)) {
            Log.e(tag, message);
        }
    }

    /**
     * 打印错误信息(默认标签)
     * @param message 信息
     */
    public static void logErrorWithTag(String message) {
        if (debugEnabled && !UrlTextUtils.isBlankValue(message)) {
            Log.e(defaultTag, message);
        }
    }
    
    /**
     * 判断是否为debug模式
     * @param context 上下文
     * @return 是否为debug模式
     */
    public static boolean isDebuggable(Context context) {
        // A null context makes this throw, so it is caught and gives false.
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}

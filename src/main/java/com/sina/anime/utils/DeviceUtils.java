/*
 * Guesses the device maker or model by matching substrings of the android.os.Build fields DISPLAY,
 * HOST, BRAND, MODEL and BOARD, each method standing alone with no shared state.
 */
package com.sina.anime.utils;

import android.os.Build;

/**
 * 设备信息工具类
 */

public class DeviceUtils {

    public static boolean isFlyme() {
        return Build.DISPLAY.contains("Flyme") || Build.HOST.contains("mz");
    }

    public static boolean isMiui() {
        return Build.HOST.contains("miui");
    }

    public static boolean isHonorOrHuawei() {
        // Lowercasing the brand makes this check case-insensitive, whereas the next method matches
        // the brand in exact case.
        return (Build.BRAND.toLowerCase().contains("honor")
                || Build.BRAND.toLowerCase().contains("huawei"));
    }

    public static boolean isOppoOrVivo() {
        return (Build.BRAND.contains("OPPO") || Build.BRAND.contains("vivo")) ||
                Build.MODEL.contains("Lenovo S856");
    }

    public static boolean isGionee() {
        return Build.BRAND.toLowerCase().contains("gionee");
    }

    public static boolean isM6Note() {
        return "M6Note".equals(Build.BOARD);
    }

}

/*
 * Loads the native library named lite once, when the class is first initialized, and exposes its
 * functions as static native methods. These methods take an Android context, strings and ints, and
 * return ints or strings. The loaded flag records whether loading succeeded. DeviceInfoLoader
 * checks it before calling g and f, so a failed load leads to default values instead of a call
 * into missing native code.
 */
package com.sina.anime.dev;

import com.sina.anime.utils.AppLog;

public class NativeDevInfo {

    public static boolean loaded = false;

    static{
        try {
            System.loadLibrary("lite");
            loaded = true;
        }catch (Throwable e){
            // Throwable is caught because a missing or incompatible library raises
            // UnsatisfiedLinkError, which is an Error; the failure is only logged, and loaded
            // stays false.
            AppLog.logDebug("NDK Throwable", e.getMessage());
        }
    }

    public static native int ip(Object context, String key, int value);

    public static native int ir(Object context, String key, int defaultValue);

    public static native String g(Object context);
    public static native String h(Object context);

    public static native String l(String info,String key,String iv);

    public static native String f(Object context);

    public static native void id();

    public static native String k();

    public static native int ie(Object context,String key);

    public static native int i(Object context);

    public static native String b(Object context, String key, int defNo);

    public static native String a(Object context, String key, int iv);

    public static native String encrypt(Object context, String source, int type);

    public static native String decrypt(Object context, String source, int type);

    public static native String process(Object context, String source, int type);

    public static native String sign(String command, String random, String uuid);

    public static native String getTarget();

    public static native String getSplitInfo();

    public static native String getAttachInfo(Object context);
}

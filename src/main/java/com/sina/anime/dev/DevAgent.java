package com.sina.anime.dev;

import android.content.Context;

/**
 * The developer statistics agent of the native library (NativeDevInfo): event logs and the page
 * checks of DevLog2. Enabled only when the library has loaded; callers check {@link #enabled}
 * first, because a native call without the library throws.
 */
public class DevAgent {

    public static boolean enabled = NativeDevInfo.loaded;

    /**
     * Logs an event.
     */
    public static int ie(Context context, String event) {
        return NativeDevInfo.ie(context, event);
    }

    /**
     * Asks about a page (type 1 tracked activity, 2 untracked activity, 3 fragment); 1 means yes.
     */
    public static int ir(Context context, String page, int type) {
        return NativeDevInfo.ir(context, page, type);
    }

    /**
     * Records a page event of the same kind.
     */
    public static int ip(Context context, String page, int type) {
        return NativeDevInfo.ip(context, page, type);
    }
}

package com.sina.anime.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.sina.anime.WeiBoAnimeApplication;

/**
 * Toasts on the application context. Toasts queue one after another (a success toast and the
 * reward note after it both show); calls from a background thread are posted to the main
 * thread. Empty text shows nothing.
 */
public class ToastUtils {

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showToastRes(int resId) {
        show(getString(resId), Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToastRes(int resId) {
        show(getString(resId), Toast.LENGTH_LONG, false);
    }

    /**
     * For the server's reward notes (credits and the like): shown longer and in the middle of the
     * screen, apart from the ordinary toasts at the bottom.
     */
    public static void showCustomToast(String text) {
        show(text, Toast.LENGTH_LONG, true);
    }

    private static String getString(int resId) {
        WeiBoAnimeApplication app = WeiBoAnimeApplication.instance;
        return app == null ? null : app.getString(resId);
    }

    private static void show(final String text, final int duration, final boolean centered) {
        if (TextUtils.isEmpty(text) || WeiBoAnimeApplication.instance == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text, duration, centered));
            return;
        }
        Toast toast = Toast.makeText(WeiBoAnimeApplication.instance, text, duration);
        if (centered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}

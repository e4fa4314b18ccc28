package com.sina.anime.widget.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Status bar colour and icon mode. Light mode means dark icons on a light bar.
 */
public class StatusBarHelper {

    /**
     * The system's status bar height in pixels, 0 when unknown.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the bar and switches its icons. Before Android 6, where icons cannot be dark, a light
     * bar is not used: the bar is darkened instead so that the white icons stay readable.
     */
    public static void setStatusBar(Activity activity, int color, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decor.getSystemUiVisibility();
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
        } else {
            window.setStatusBarColor(lightMode ? darken(color) : color);
        }
    }

    /**
     * MIUI before its Android 6 based versions switches dark icons through its own window flag;
     * newer ones follow the standard flag, so both are set.
     */
    public static void setMiuiStatusBar(Activity activity, boolean lightMode, int color) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, lightMode ? darkModeFlag : 0, darkModeFlag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                return;
            }
        } catch (Exception e) {
            // Not MIUI's window: only the standard way is left.
        }
        setStatusBar(activity, color, lightMode);
    }

    private static int darken(int color) {
        int r = (int) (((color >> 16) & 0xFF) * 0.6f);
        int g = (int) (((color >> 8) & 0xFF) * 0.6f);
        int b = (int) ((color & 0xFF) * 0.6f);
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}

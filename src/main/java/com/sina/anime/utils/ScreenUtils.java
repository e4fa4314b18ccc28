package com.sina.anime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp/px conversion. The methods without a Context read the metrics of the
 * context given to init, else the system's (the same screen).
 */
public class ScreenUtils {

    /**
     * Width of one column in the filter and category grids; the column count is how many fit
     * across the screen.
     */
    private static final float GRID_COLUMN_DP = 72f;
    private static final int MIN_GRID_COLUMNS = 4;

    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static DisplayMetrics metrics() {
        if (sContext != null) {
            return sContext.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : metrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The screen width in pixels (the default page size of a comic image without sizes, and the
     * share dialog's width before its margins).
     */
    public static int a() {
        return getScreenWidth();
    }

    /**
     * dp to whole pixels, rounded to the nearest (0.5dp at density 1 gives 1, -8dp gives -8).
     */
    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPxInt(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * dp to pixels without rounding, for elevations.
     */
    public static float a(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static int b(float dp) {
        return dp2px(dp);
    }

    /**
     * Pixels to sp for TextView.setTextSize, so it follows the user's font scale.
     */
    public static float px2sp(float px) {
        return px / metrics().scaledDensity;
    }

    /**
     * Columns of a filter row: how many 72dp columns fit across the screen, at least 4.
     */
    public static int getSpanCount() {
        DisplayMetrics dm = metrics();
        int columns = (int) (dm.widthPixels / (GRID_COLUMN_DP * dm.density));
        return Math.max(MIN_GRID_COLUMNS, columns);
    }

    /**
     * Columns of the sort page's category grid; the same rule as the filter rows, so both line up.
     */
    public static int c() {
        return getSpanCount();
    }

    /**
     * The system's status_bar_height dimension, or 0 if the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    /**
     * The system's navigation_bar_height dimension, or 0 if the system has none. It does not say
     * whether the bar is shown; see hasNavigationBar.
     */
    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    /**
     * True when the real display is larger than the area the app may use, i.e. an on-screen
     * navigation bar takes the difference.
     */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        Point usable = ScreenUtils2.getDisplaySize(activity);
        Point real = ScreenUtils2.getRealDisplaySize(activity);
        return real.x > usable.x || real.y > usable.y;
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

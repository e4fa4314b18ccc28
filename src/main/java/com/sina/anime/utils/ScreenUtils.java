package com.sina.anime.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
        Point usable = getDisplaySize(activity);
        Point real = getRealDisplaySize(activity);
        return real.x > usable.x || real.y > usable.y;
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A right-side bar is checked first: usable 1080x1920 against real 1080x2040 gives (1080,
     * 120). No difference gives (0, 0).
     */
    public static Point getNavigationBarSize(Context context) {
        Point appUsableSize = getDisplaySize(context);
        Point realScreenSize = getRealDisplaySize(context);
        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }
        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
        // navigation bar is not present
        return new Point();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getDisplaySize(final Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Below ICE_CREAM_SANDWICH, or if reflection fails, the size stays (0, 0), so
     * getNavigationBarSize reports no bar.
     */
    public static Point getRealDisplaySize(final Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        return size;
    }

    /**
     * Uses hidden window manager classes through reflection; any failure gives false.
     */
    public static boolean hasNavigationBar() {
        boolean hasNavigationBar = false;
        try {
            Class<?> forName = Class.forName("android.view.WindowManagerGlobal");
            Method method = forName.getDeclaredMethod("getWindowManagerService");
            method.setAccessible(true);
            Object windowManagerService = method.invoke(null);
            Class<?> serviceClass = windowManagerService.getClass();
            Method hasNavigationBarMethod = serviceClass.getDeclaredMethod("hasNavigationBar");
            hasNavigationBarMethod.setAccessible(true);
            hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(windowManagerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }
    /**
     * An absent setting defaults to 0, which means off.
     */
    public static boolean isGestureNavigationOn(Context context) {
        int gestureNavigationOn = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        return gestureNavigationOn != 0;
    }
}

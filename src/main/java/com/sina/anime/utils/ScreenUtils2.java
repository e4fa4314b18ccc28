package com.sina.anime.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils2 {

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

package com.sina.anime.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Switches status bar icons between dark and light and toggles a translucent status bar. It tries
 * a vendor Activity method first, then the meizuFlags window field below Android 6.0, then the
 * platform light-status-bar flag. A static block looks up the reflective members once and leaves
 * each one null or zero when the running system lacks it, and the later methods fall through or do
 * nothing in that case. Window flag and color changes are applied only when a value actually
 * changes.
 */
public class StatusBarUtils {

    private static Method setStatusBarDarkIconMethod;
    private static Method setStatusBarDarkIconBoolMethod;
    private static Field statusBarColorField;
    private static int lightStatusBarFlag;

    static {
        try {
            setStatusBarDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            setStatusBarDarkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // lightStatusBarFlag stays 0 when the constant is missing, which makes
        // setViewLightStatusBar change nothing.
        try {
            Field flagField = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR");
            lightStatusBarFlag = flagField.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always allows the window fallback when the vendor method is absent.
     */
    public static void setLightStatusBar(Activity activity, boolean darkIcon) {
        setStatusBarDark(activity, darkIcon, true);
    }

    /**
     * Reads the bit stored in the named field and sets or clears it in meizuFlags. For example,
     * with meizuFlags 0 and dark true, the bit is ORed in and true is returned, while a second
     * identical call finds no change and returns false. Missing fields or any other throwable also
     * give false.
     */
    private static boolean setMeizuFlag(WindowManager.LayoutParams wl, String fieldName, boolean dark) {
        try {
            Field darkFlag = wl.getClass().getDeclaredField(fieldName);
            darkFlag.setAccessible(true);
            int bit = darkFlag.getInt(wl);
            Field meizuFlags = wl.getClass().getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int oldValue = meizuFlags.getInt(wl);
            int value = oldValue;
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            if (value != oldValue) {
                meizuFlags.setInt(wl, value);
                return true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void setViewLightStatusBar(View decorView, boolean darkIcon) {
        int vis = decorView.getSystemUiVisibility();
        // Dark icons set the light-status-bar flag, since that flag asks the system for dark icons
        // on a light bar; otherwise the flag is cleared.
        int newVis = darkIcon ? vis | lightStatusBarFlag : vis & ~lightStatusBarFlag;
        if (newVis != vis) {
            decorView.setSystemUiVisibility(newVis);
        }
    }

    private static void setWindowStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams wl = window.getAttributes();
        // Does nothing when the statusBarColor field was not found. The old color is compared
        // first, so setAttributes runs only on a real change.
        if (statusBarColorField != null) {
            try {
                int oldColor = statusBarColorField.getInt(wl);
                if (oldColor != color) {
                    statusBarColorField.set(wl, color);
                    window.setAttributes(wl);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏图标是否为暗色: android 6.0 以下使用魅族标志位, 6.0 及以上使用系统标志位
     */
    public static void setDarkStatusBarIcon(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // setAttributes is needed only when setMeizuFlag reports a change.
            if (setMeizuFlag(lp, "MEIZU_FLAG_DARK_STATUS_BAR_ICON", dark)) {
                window.setAttributes(lp);
            }
        } else {
            View decorView = window.getDecorView();
            if (decorView != null) {
                setViewLightStatusBar(decorView, dark);
                // On Android 6.0 and above the bar is also made transparent.
                setWindowStatusBarColor(window, Color.TRANSPARENT);
            }
        }
    }


    private static void setStatusBarDark(Activity activity, boolean dark, boolean tryAll) {
        // The boolean vendor method takes priority, and tryAll decides whether the window path is
        // tried when that method is missing. Invocation errors are printed and no fallback
        // follows.
        if (setStatusBarDarkIconBoolMethod != null) {
            try {
                setStatusBarDarkIconBoolMethod.invoke(activity, dark);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (tryAll) {
            setDarkStatusBarIcon(activity.getWindow(), dark);
        }
    }


    /**
     * Returns true when the translucent setting was applied, and false for a null window or failed
     * reflection. From KitKat the platform FLAG_TRANSLUCENT_STATUS is toggled and written back;
     * below it, the bit named in the existing comment is toggled in meizuFlags on the attributes
     * object.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean setTranslucentStatusBar(Window window, boolean translucent) {
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (translucent) {
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                } else {
                    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
                window.setAttributes(layoutParams);
                return true;
            } else {
                try {
                    Field meizuFlags = layoutParams.getClass().getDeclaredField("meizuFlags");
                    meizuFlags.setAccessible(true);
                    int val = meizuFlags.getInt(layoutParams);
                    if (translucent) {
                        val |= 0x00000040;//Meizu透明模式
                    } else {
                        val &= ~0x00000040;//Meizu透明模式
                    }
                    meizuFlags.setInt(layoutParams, val);
                    return true;
                } catch (Exception e) {

                }
            }
        }
        return false;
    }
    
}

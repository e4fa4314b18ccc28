package com.sina.app.comicreader.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.accessibility.AccessibilityManager;

/**
 * Screen sizes, dp conversion and the activity behind a view's context, for the reader.
 */
public class DisplayUtils {

    /** The largest bitmap height a GPU is sure to take as one texture. */
    private static final int MAX_TEXTURE_HEIGHT = 4096;

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * dp to whole pixels, rounded to the nearest.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The tallest piece a long picture is cut into: two screens, but never above 4096 pixels, the
     * texture size every GPU takes.
     */
    public static int getMaxPieceHeight(Context context) {
        return Math.min(MAX_TEXTURE_HEIGHT, 2 * getScreenHeight(context));
    }

    /**
     * The activity a (possibly wrapped) context belongs to, or null.
     */
    public static Activity scanForActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    public static Activity findActivity(Context context) {
        return scanForActivity(context);
    }

    /**
     * True while a screen reader explores by touch: the reader's menu then stays until tapped away,
     * since one that hides by itself could not be reached.
     */
    public static boolean shouldKeepMenu(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}

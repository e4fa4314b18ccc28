/*
 * Shows or hides the soft keyboard through the InputMethodManager of a view's or activity's
 * context. Each method returns false when the manager is unavailable and otherwise the manager's
 * own result.
 */
package com.sina.anime.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@TargetApi(3)
public class KeyboardUtils {
    public static boolean showSoftInput(final View v) {
        final InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        return imm != null && imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static boolean hideSoftInput(final View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null
                && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean hideSoftInput(final Activity activity) {
        // With no focused view there is no window token to hide from, so false is returned without
        // touching the manager.
        if (activity.getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm != null
                    && imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return false;
    }
}

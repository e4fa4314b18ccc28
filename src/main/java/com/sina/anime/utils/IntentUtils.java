package com.sina.anime.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Launches activities by class or by a VIEW intent for a URI, and classifies a read state.
 */
public class IntentUtils {

    public static void startActivityByClass(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void openUri(Context context, String uri) {
        String errorMessage = null;
        // 跳转
        if (UrlTextUtils.isUrl(uri)) {
            // Launch failures, such as no app handling the URI, are caught and passed to
            // AppLog.logError; strings that are not URLs are ignored.
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
            } catch (Exception ex) {
                errorMessage = ex.getMessage();
                AppLog.logError("IntentUtils--uri", errorMessage);
            }
        }
    }

    public static boolean isSpecialStatus(int readState) {
        // True exactly for 3, 4 or 5.
        return readState != 1 && readState != 2
                && (readState == 3 || readState == 4 || readState == 5);
    }
}

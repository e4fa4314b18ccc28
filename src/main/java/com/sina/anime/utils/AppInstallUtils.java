/*
 * Reports whether a package is installed by asking PackageManager for its info, with a shortcut
 * that checks one fixed package name.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtils {
    
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or blank name returns false without any lookup.
        if (context == null || UrlTextUtils.isBlankValue(packageName)) {
            return false;
        }
        
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for an uninstalled package, so reaching
            // the next line means it exists.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }
}

/*
 * Builds the paths where the React Native bundle lives and checks whether it can be used. The
 * external-storage paths start from getRootDir, but the bundle itself sits under the app's
 * internal files directory as <filesDir>/rn/android/index.bundle. getBundleFilePath hands out that
 * path only when the app's version code equals the native version stored by RNVersionStore and the
 * file exists. isBundleComplete also needs the stored effective flag, the meta file and five
 * drawable density folders.
 */
package com.sina.anime.rn.bundle;

import android.content.Context;
import android.text.TextUtils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.rn.runtime.RNVersionStore;
import com.sina.anime.utils.AppUtils;

import java.io.File;

/**
 * File paths info center
 */

public class BundlePaths {

    /**
     * 获取路径
     * @return
     */
    public static final String getRootDir() {
        // Returns null when external storage isn't mounted, so callers must handle null.
        if (!isStorageMounted()) {
            return null;
        }
        return android.os.Environment.getExternalStorageDirectory() + "/wbcomic/";
    }

    /**
     * 检测判断存储器是否挂载
     * @return
     */
    public static boolean isStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取rn 资源文件路径
     * @return
     */
    public static String getRnDir() {
        // The result is decided by the null check on the second getRootDir call; the string built
        // here is returned only when storage is present.
        String rnDir = getRootDir() + "rn/";
        return getRootDir() == null ? null : rnDir;
    }

    /**
     * 获取bundle路径
     * @param context
     * @return
     */
    public static String getAndroidBundleDir(Context context) {
        // The path is <filesDir>/rn + "/" + "android/", and it ends in a slash so callers can
        // append file names directly; it is null when getRnFilesDir fails.
        String androidBundleDir = getRnFilesDir(context) + File.separator + "android/";
        return getRnFilesDir(context) == null ? null : androidBundleDir;
    }


    /**
     * 获取rn资源目录
     * @param context
     * @return
     */
    public static String getRnFilesDir(Context context) {
        // Creates the files directory and its rn subfolder when they are missing; any exception is
        // printed and the method returns null.
        try {
            File dir = context.getFilesDir();
            if (dir == null  || !dir.exists()) {
                dir.mkdirs();
            }
            File appDir = new File(dir.getAbsolutePath() + File.separator + "rn/");
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            return appDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * 获得jsbundle路径
     * @param context
     * @return
     */
    public static String getBundleFilePath(WeiBoAnimeApplication context){
        //首先检测版本
        if ((int) AppUtils.getVersionCode() != RNVersionStore.getNativeVersion()) {
            // When no version row is stored, getNativeVersion gives 0, so this check fails unless
            // the app's version code is also 0.
            return null;
        }
        if (hasBundleFile(BundlePaths.getAndroidBundleDir(context))) {
            // Because getAndroidBundleDir ends in a slash, appending "index.bundle" names a file
            // inside that folder.
            return getAndroidBundleDir(context) + "index.bundle";
        } else {
            return null;
        }
    }

    /**
     * 路径中是否包含bundle
     * @param bundleDir
     * @return
     */
    public static boolean hasBundleFile(String bundleDir) {
        // A null or empty directory, as happens when the files directory can't be resolved, counts
        // as having no bundle.
        if (TextUtils.isEmpty(bundleDir)) {
            return false;
        }
        return new File(bundleDir + "index.bundle").exists();
    }

    /**
     * 判断bundle文件夹内容 本地资源文件是否齐全
     * @param context
     * @return
     */
    public static boolean isBundleComplete(Context context) {
        String bundleDir = getAndroidBundleDir(context);
        if (TextUtils.isEmpty(bundleDir)) {
            return false;
        }
        // The conditions short-circuit. The stored flag is checked first, so no file lookups
        // happen when it is false. The drawable folders are only checked for existence, not for
        // their contents.
        return RNVersionStore.getFileEffective() &&
                new File(bundleDir + "index.bundle").exists() &&
                new File(bundleDir + "index.bundle.meta").exists() &&
                new File(bundleDir + "drawable-hdpi").exists() &&
                new File(bundleDir + "drawable-mdpi").exists() &&
                new File(bundleDir + "drawable-xhdpi").exists() &&
                new File(bundleDir + "drawable-xxhdpi").exists() &&
                new File(bundleDir + "drawable-xxxhdpi").exists();
    }


}

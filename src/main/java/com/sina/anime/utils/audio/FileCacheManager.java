/*
 * Chooses a cache directory for the audio files and deletes directory trees. init must be called
 * first, because every path lookup goes through the stored context.
 */
package com.sina.anime.utils.audio;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCacheManager {
    private static Context context;

    public static void init(Context context) {
        FileCacheManager.context = context;
    }

    public static String getCacheDirPath() {
        // 如果有SD卡则在SD卡中建一个目录存放缓存
        // 没有SD卡就放到系统的缓存目录中
        String cachePath = null;
        // The external cache requires mounted storage and the write permission, and it is skipped
        // if its directory cannot be created. Otherwise the app's internal cache directory is
        // used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission()) {
            File externalCacheDir = getExternalCacheDir();
            if (externalCacheDir != null)
                cachePath = externalCacheDir.getAbsolutePath();
        }
        if (cachePath == null) {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        if (cachePath == null) {
            cachePath = context.getFilesDir().getParentFile().getPath() + context.getPackageName() + "/cache";
        }
        return cachePath;
    }

    private static File getExternalCacheDir() {
        // Builds Android/data/<package>/cache under external storage and creates it if needed. A
        // failed mkdirs returns null so the caller falls back.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");

        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission() {
        // Zero is PackageManager.PERMISSION_GRANTED.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Deletes depth-first, because a directory can be removed only once it is empty. Null, missing
     * or non-directory arguments are ignored.
     */
    public static void deleteRecursively(File folder) {
        if (folder != null && folder.exists() && folder.isDirectory()) {
            for (File child : folder.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            folder.delete();
        }
    }
}

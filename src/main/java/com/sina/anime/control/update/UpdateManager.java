/*
 * Decides whether an update must be downloaded, and installs a downloaded APK. Each version's APK
 * sits at a fixed path in the external Downloads directory, built from its version code. updateApp
 * installs that file when it exists, parses as a newer version of this app and passes the
 * package-and-signature check; otherwise it starts DownApkService. DownApkService also calls
 * installApk once a download completes. shouldDownload runs the same file and version tests
 * without installing.
 */
package com.sina.anime.control.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 更新管理类，下载apk放到哪里，如何更新，安装包路径等等
 */
public class UpdateManager {

    /**
     * Any failed step falls through to a fresh download: file missing, archive unreadable or not
     * newer, signer mismatch, or no app to open the intent.
     */
    public void updateApp(Activity activity, UpdateVersionBean updateVersionBean, boolean isNegative) {
        File apkFile = UpdateManager.getApkFile(updateVersionBean.getVersionCode());
        String filePath = "";
        if (apkFile.exists()) {
            filePath = apkFile.getPath();
        }
        if (!UrlTextUtils.isBlankValue(filePath)) {
            PackageInfo archiveInfo = UpdateManager.getArchiveInfo(activity, filePath);
            if (UpdateManager.isNewerVersion(archiveInfo, activity)) {
                if (apkFile.exists()) {
                    if (UpdateManager.installApk(activity, apkFile)) {
                        return;
                    }
                }
            }
        }

        //兜底操作，下载
        startDownload(activity, updateVersionBean, isNegative);
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Context context, File file) {
        // Returning false here makes updateApp download again rather than open an APK from another
        // package or signer.
        if (!matchesInstalledSigner(context, file)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android 7 on, file URIs cannot be shared with other apps, so a FileProvider content
        // URI with a read grant is used. Its authority is the package name plus ".provider" and
        // must match the provider the app declares.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context,   context.getApplicationContext().getPackageName() + ".provider",  file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("没有找到打开此类文件的程序");
            return false;
        }
    }

    /**
     * 安装包的包名和签名须与当前应用一致
     */
    private static boolean matchesInstalledSigner(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // Example: if the package names match and both sides carry the same single signature,
        // Arrays.equals compares them element by element and the check passes; an archive with
        // null or empty signatures fails.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException err) {
            err.printStackTrace();
            return false;
        }
    }

    private void startDownload(Context mContext, UpdateVersionBean updateVersionBean, boolean isNegative) {
        DownApkService.startDownload(mContext, updateVersionBean.downloadUrl, updateVersionBean.getVersionCode(), isNegative);
    }

    /**
     * Needs the archive to be the same package with a strictly higher versionCode. An equal code,
     * such as 120 against an installed 120, returns false, and so does a failed lookup.
     */
    private static boolean isNewerVersion(PackageInfo info, Context context) {
        if (info == null) {
            return false;
        }

        String packageName = context.getPackageName();

        if (info.packageName.equals(packageName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                if (info.versionCode > pi.versionCode) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException err) {
                err.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 读取安装包信息
     */
    private static PackageInfo getArchiveInfo(Context context, String archiveFilePath) {
        // Null means the file could not be parsed as a package, which isNewerVersion treats as not
        // newer.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath,
                PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            return packageInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取下载文件存储位置
     */
    public static File getApkFile(long versionCode) {
        // Example: version code 120 gives comic_update_120.apk in the Downloads directory on
        // external storage.
        String downloadDir = ensureDirectory(Environment.DIRECTORY_DOWNLOADS);

        return new File(downloadDir, "comic_update_" + versionCode + ".apk");
    }

    /**
     * 确认目录是否存在，不存在就创建并把地址返回
     */
    public static String ensureDirectory(String classify) {
        // Returns the absolute path when mkdirs creates the directory. Otherwise it tries
        // createNewFile at the same path and still returns the absolute path, unless that throws,
        // in which case the empty string is returned.
        File dir = new File(Environment.getExternalStorageDirectory(), classify);
        String path = "";
        if (dir.mkdirs()) {
            path = dir.getAbsolutePath();
            return path;
        }
        try {
            dir.createNewFile();
            path = dir.getAbsolutePath();
            return path;
        } catch (IOException weird) {
            weird.printStackTrace();
            return path;
        }
    }

    /**
     * @return file不存在，不是最新版本
     */
    public static boolean shouldDownload(Activity activity, UpdateVersionBean update) {
        File apkFile = getApkFile(update.getVersionCode());
        String filePath = "";
        if (apkFile.exists()) {
            filePath = apkFile.getPath();
        }
        // True when there is no cached file for this version or the cached file is not newer than
        // the installed app.
        return (UrlTextUtils.isBlankValue(filePath)
                || !isNewerVersion(getArchiveInfo(activity, filePath), activity)
                || !apkFile.exists());
    }
}

/*
 * Prepares two cache directories on external storage for avatar images, one for cropped results
 * and one for camera shots, and hands out fixed file paths inside them. The constructor creates
 * the directories only when external storage is mounted; otherwise both stay null, and the getters
 * then build a File from a null parent and an empty name. clearCachedFiles deletes both files
 * through those same getters and logs a warning for each one that is missing.
 */
package com.sina.anime.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AvatarFileManager {

    private String tag = "FileStorage";
    private File cropDir;
    private File iconDir;

    public AvatarFileManager() {

        // cropDir and iconDir stay null when storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return;

        File rootDir = Environment.getExternalStorageDirectory();
        String AVATAR_CACHE_PATH = "/WeiboComic_avatar";

        cropDir = new File(rootDir, AVATAR_CACHE_PATH + "/crop");
        if (!cropDir.exists()) {
            cropDir.mkdirs();
        }

        iconDir = new File(rootDir, AVATAR_CACHE_PATH + "/icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * 获取用于裁剪后的头像的文件
     */
    public File getCropFile() {
        String fileName = "";
        if (cropDir != null) {
            fileName = "userAvatar_crop.jpg";
        }
        return new File(cropDir, fileName);
    }

    /**
     * 获取用于拍照头像的文件
     */
    public File getCameraFile() {
        String fileName = "";
        if (iconDir != null) {
            fileName = "userAvatar_camera.jpg";
        }
        return new File(iconDir, fileName);
    }

    /**
     * 清除缓存的文件
     */
    public void clearCachedFiles() {
        File cropFile = getCropFile();
        File cameraFile = getCameraFile();

        if (cropFile.exists()) {
            cropFile.delete();
        } else {
            Log.w(tag, "Trying to clear cached crop file but it does not exist.");
        }

        if (cameraFile.exists()) {
            cameraFile.delete();
        } else {
            Log.w(tag, "Trying to clear cached crop file but it does not exist.");
        }

    }

}

/*
 * Maps downloads onto the file system. Each comic has a folder named by its id under the app
 * download directory, and each chapter has a subfolder named by chapter id that holds its section
 * files. The check methods report a folder as cached only when it exists, is a directory and lists
 * at least one entry. Deletion renames each file before removing it, clears a chapter folder
 * depth-first, then drops the comic folder once it is empty.
 */
package com.sina.anime.widget.download;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.app.comicreader.image.FileUtils;

import java.io.File;

public class DownloadFileUtils {
    public static File getComicCacheDir(String comicId) {
        return FileUtils.getOrCreateDir(FileUtils.getDownloadDir(WeiBoAnimeApplication.instance) + comicId, true);
    }

    /**
     * Also creates missing parents; the mkdirs result is ignored and the File is returned either
     * way.
     */
    public static File getOrCreateDir(File parent, String child) {
        File cacheDir = new File(parent, child);
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return cacheDir;
    }

    public static File getChildFile(File parent, String child) {
        return new File(parent, child);
    }

    public static boolean isChapterCached(String comicId, String chapterId) {
        String path = FileUtils.getDownloadDir(WeiBoAnimeApplication.instance) + comicId;
        if (UrlTextUtils.isBlankValue(chapterId)) {
            chapterId = "";
        }
        File cache = new File(path, chapterId);
        // An existing but empty folder counts as not cached, as does a null listing.
        if (cache.exists() && cache.isDirectory()) {
            String files[] = cache.list();
            if (files != null && files.length > 0) return true;
            else return false;
        }
        return false;
    }

    public static boolean isComicCached(String comicId) {
        String path = FileUtils.getDownloadDir(WeiBoAnimeApplication.instance) + comicId;
        File cache = new File(path);
        if (cache.exists() && cache.isDirectory()) {
            String files[] = cache.list();
            if (files != null && files.length > 0) return true;
            else return false;
        }
        return false;
    }

    public static void deleteChapterCache(ChapterEntry chapterEntry) {
        String comicId = chapterEntry.getComicId();
        String chapterId = chapterEntry.getChapterId();

        File cache = DownloadFileUtils.getComicCacheDir(comicId);
        File cacheSon = DownloadFileUtils.getChildFile(cache, chapterId);

        //清除文件
        if (cacheSon != null) {
            if (cacheSon.exists()) {
                // Direct children go first through deleteFile; anything left, such as a non-empty
                // subfolder, is cleared by deleteRecursively below.
                for (File child : cacheSon.listFiles()) {
                    if (child.exists()) {
                        deleteFile(child);
                    }
                }
            }
            if (cacheSon.exists())
                deleteRecursively(cacheSon);
        }
        //如果目录里是空 也删掉
        File files[] = cache.listFiles();
        if (files != null && files.length == 0) {
            if (cache.exists()) {
                cache.delete();
            }
        }
    }

    private static void deleteRecursively(File file) {
        // Children are deleted before their folder, because File.delete removes a directory only
        // when it is empty.
        if (file.isFile()) {
            deleteFile(file);
            return;
        }

        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files == null || files.length == 0) {
                deleteFile(file);
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // 删除当前目录
            deleteFile(file);
            return;
        }
    }

    // moves the file to a unique name first, then deletes it
    private static boolean deleteFile(File child) {
        // The temporary name is the parent path joined with the current millisecond count. The
        // result is that of deleting the renamed path, so if the rename fails, nothing is deleted
        // and false is returned.
        if(child != null) {
            String filePath = child.getParent() + File.separator + System.currentTimeMillis();
            File to = new File(filePath);
            child.renameTo(to);
            return to.delete();
        }
        return false;
    }
}

/*
 * Builds paths under the comic root on external storage and reads and writes whole files as byte
 * arrays. Directory getters return null when external storage is not mounted, and the write
 * helpers create missing parent directories first. I/O failures are printed, then reported as null
 * or false rather than thrown.
 */
package com.sina.app.comicreader.image;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileUtils {

    private static final String DIR_COMIC_IMAGES = "wbpage/";
    private static final String DIR_COMIC_DOWNLOAD = "wbdownload/";
    private static final String COMIC_ROOT_DIR = "/wbcomic/";

    public static boolean isImageFile(String file) {
        return !TextUtils.isEmpty(file) && (file.endsWith(".jpg") || file.endsWith(".png")
                || file.endsWith(".jpeg"));
    }

    public static String getFileExtension(String url) {
        String ext = "";
        // Takes everything from the last dot, so "a/b.jpg" gives ".jpg" and "x.jpg?w=1" gives
        // ".jpg?w=1". A dot at index 0, as in ".png", or no dot at all gives "".
        int dot = url.lastIndexOf(".");
        if (dot > 0) {
            ext = url.substring(dot, url.length());
        }
        return ext;
    }

    public static String getPageCacheDir(Context context) {
        String root = getComicRootDir();
        // Stays null when storage is not mounted, so callers must check the result before building
        // paths on it.
        if (root != null) root += DIR_COMIC_IMAGES;
        return root;
    }

    public static String getDownloadDir(Context context) {
        String root = getComicRootDir();
        if (root != null) root += DIR_COMIC_DOWNLOAD;
        return root;
    }

    public static final String getComicRootDir() {
        if (!isExternalStorageMounted())
            return null;
        return Environment.getExternalStorageDirectory() + COMIC_ROOT_DIR;
    }

    /**
     * Returns a File even if it does not exist when create is false; returns null only for a null
     * path or a failure while creating.
     */
    public static File getOrCreateFile(String filePath, boolean create) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() && create) {
            try {
                // Parent directories must exist before createNewFile can succeed.
                ensureDir(file.getParent());
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    public static File getOrCreateDir(String dirPath, boolean create) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && create) {
            try {
                ensureDir(dir.getParent());
                dir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                dir = null;
            }
        }
        return dir;
    }

    public static byte[] readFileBytes(String path) {
        return readBytes(getOrCreateFile(path, false));
    }

    public static byte[] readBytes(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        byte[] result = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available(), which for a local file is its remaining
            // length; an empty file yields a zero-length array.
            result = new byte[fis.available()];
            int offset = 0;
            int len;
            // Once the buffer is full the requested length is 0 and read returns 0; at end of file
            // it returns -1. Either result ends the loop.
            while ((len = fis.read(result, offset, result.length - offset)) > 0) {
                offset += len;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean writeString(String path, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        byte[] buf = null;
        try {
            // UTF-8 is always present in Java, so the platform-default fallback should not be
            // reached in practice.
            buf = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            buf = data.getBytes();
        }
        return writeBytes(path, buf);
    }

    public static boolean writeBytes(String path, byte[] data) {
        // Creates the file and any missing parents before writing.
        File file = getOrCreateFile(path, true);
        if (file != null && file.exists()) {
            return writeBytes(file, data);
        }
        return false;
    }

    public static boolean writeBytes(File file, byte[] data) {
        if (file == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates, so any existing content is replaced, not appended to.
            // Errors raised by close are only printed and still give true.
            fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Recurses up to the first existing ancestor, then creates each missing level on the way back
     * down, from the top.
     */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            ensureDir(dir.getParent());
            dir.mkdir();
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}

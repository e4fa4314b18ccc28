package com.sina.anime.rn.bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压jbundle文件夹
 */

public class BundleUnzipper {

    /**
     * Shared instance; unzip keeps no state between calls.
     */
    private static final BundleUnzipper instance = new BundleUnzipper();
    private String tag = getClass().getSimpleName();

    public static BundleUnzipper getInstance() {
        return instance;
    }

    /**
     * 解压zip文件
     * @param zipPath zip文件路径
     * @param targetPath 解压到的指定路径
     * @param unzipCallback 解压回调
     */
    public void unzip(String zipPath, String targetPath, UnzipCallback unzipCallback) {
        // Creates targetPath if missing. onSuccess fires only after every entry is read; any IO
        // error calls onFailure, and entries already written stay on disk. The streams are closed
        // either way.
        ZipInputStream zis = null;
        try {
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            InputStream is = new FileInputStream(zipPath); //获取源目录
            zis = new ZipInputStream(is);
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    // Canonical paths resolve ".." segments, so the prefix check catches names
                    // that would land outside targetPath.
                    File file = new File(targetPath + File.separator + ze.getName());
                    // 跳过指向目标目录之外的条目
                    if (!file.getCanonicalPath().startsWith(targetFile.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    continue;
                }
                File file = new File(targetPath + File.separator + ze.getName());
                // 跳过指向目标目录之外的条目
                if (!file.getCanonicalPath().startsWith(targetFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (!file.exists()) {
                    // Relies on the parent folder already existing, from an earlier directory
                    // entry or targetPath itself; otherwise the stream below throws and onFailure
                    // is called.
                    file.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // read stops at the end of the current entry, so this copies exactly one file.
                    while ((count = zis.read(buffer)) > 0) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
            zis.close();
            // The callback is optional.
            if (unzipCallback != null) {
                unzipCallback.onSuccess();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(unzipCallback != null) {
                unzipCallback.onFailure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(unzipCallback != null) {
                unzipCallback.onFailure();
            }
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}

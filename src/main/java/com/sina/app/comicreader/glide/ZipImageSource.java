/*
 * A Glide model for one entry inside an open zip archive. The loader reads the zipFile and entry
 * fields to stream that entry's bytes.
 */
package com.sina.app.comicreader.glide;

import com.file.zip.ZipEntry;
import com.file.zip.ZipFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * description: Glide Model  Zip 中图片文件模型 用以实现zip中图片数据读取
 */
public class ZipImageSource {

    public ZipFile zipFile;

    public ZipEntry entry;

    public String entryName;

    public ZipImageSource(ZipFile zipFile, ZipEntry entry, String entryName) {
        this.zipFile = zipFile;
        this.entryName = entryName;
        this.entry = entry;
    }

    /**
     * Each call opens a new stream on the entry, and the caller must close it.
     */
    public InputStream openStream() throws IOException {
        return zipFile.getInputStream(entry);
    }
}

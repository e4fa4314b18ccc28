/*
 * Glide stream loader that reads image bytes for a ZipImageSource straight out of its zip archive.
 * The private constructor means instances come only from Factory, which Glide calls after
 * GlideConfigModule registers it. For each request Glide gets a new fetcher: loadData opens the
 * entry's stream and keeps it, cleanup closes it once decoding is done, and getId supplies the
 * cache key.
 */
package com.sina.app.comicreader.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.sina.app.comicreader.image.Md5Utils;

import java.io.IOException;
import java.io.InputStream;

public class ZipModelLoader implements StreamModelLoader<com.sina.app.comicreader.glide.ZipImageSource> {

    private ZipModelLoader() {
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final com.sina.app.comicreader.glide.ZipImageSource model, int width, int height) {
        return new DataFetcher<InputStream>() {

            private InputStream inputStream;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // A directory entry has no image data, so null is returned.
                if (model.entry.isDirectory()) {
                    return null;
                }
                // The stream is kept in a field so cleanup can close it later.
                inputStream = model.zipFile.getInputStream(model.entry);
                return inputStream;
            }

            @Override
            public void cleanup() {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The "!" separates path and entry, so an archive at a.zip with entry img/1.jpg hashes
            // "a.zip!img/1.jpg". The same entry in the same archive path therefore hits the cache,
            // whatever the requested size.
            @Override
            public String getId() {
                // The cache id is the MD5 of the zip file path together with the entry name.
                return Md5Utils.getMd5(model.zipFile.getName() + "!" + model.entry.getName());
            }

            @Override
            public void cancel() {

            }
        };
    }

    public static class Factory implements ModelLoaderFactory<com.sina.app.comicreader.glide.ZipImageSource, InputStream> {
        @Override
        public ModelLoader<com.sina.app.comicreader.glide.ZipImageSource, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new ZipModelLoader();
        }

        @Override
        public void teardown() {

        }
    }
}

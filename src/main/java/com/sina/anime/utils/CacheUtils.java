package com.sina.anime.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.sina.anime.utils.audio.FileCacheManager;
import com.sina.app.comicreader.image.FileUtils;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

public class CacheUtils {
    private static final CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    /**
     * Glide's memory cache is emptied here, so call on the main thread; Glide's disk cache and the
     * saved page responses go on an io thread. Downloaded chapters are kept.
     */
    public void clearCache(Context context) {
        final Context app = context.getApplicationContext();
        Glide.get(app).clearMemory();
        Schedulers.io().scheduleDirect(() -> {
            Glide.get(app).clearDiskCache();
            String pageDir = FileUtils.getPageCacheDir(app);
            if (pageDir != null) {
                FileCacheManager.deleteRecursively(new File(pageDir));
            }
        });
    }
}

/*
 * Sets Glide up at startup: ZipImageSource models are loaded as streams through ZipModelLoader,
 * and GlideUrl requests go through an OkHttp client instead of Glide's default network loader.
 * applyOptions leaves the builder's defaults.
 */
package com.sina.app.comicreader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * description:  Glide 模块配置
 */
public class GlideConfigModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // Without this registration Glide has no loader for ZipImageSource models.
        registry.register(ZipImageSource.class, InputStream.class, new ZipModelLoader.Factory());
        // Both the connect and read timeouts are 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}

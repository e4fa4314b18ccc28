/*
 * Registers the same two loaders as GlideConfigModule: ZipModelLoader for ZipImageSource models
 * and an OkHttp-backed loader with 10-second connect and read timeouts for GlideUrl. No builder
 * options are changed.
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

public class GlideLocalModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(ZipImageSource.class, InputStream.class, new ZipModelLoader.Factory());
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        // Registering a factory for GlideUrl replaces the default network loader for that model
        // type.
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}

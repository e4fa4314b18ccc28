/*
 * Hands out avatar drawables for danmaku, loading each avatar URL once through Glide and sharing
 * the result across every danmaku that uses it. Three maps keyed by the avatar string hold the
 * in-flight load targets, the number of danmaku using each avatar, and the loaded drawables, where
 * a null value marks a failed load. getAvatar counts a danmaku once and starts a load when needed.
 * release uncounts it, and when the count reaches zero it drops the drawable, the count and any
 * pending load. Callers must pair each getAvatar with a release, or avatars stay in memory.
 */
package com.sina.app.comicreader.tucao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.app.comicreader.R;

import java.util.HashMap;
import java.util.Map;

public class AvatarCache {

    /**
     * 正在加载的弹幕头像，防止重复加载
     */
    private Map<String, Target> loading = new HashMap<>();
    /**
     * 弹幕头像的引用个数，计算头像是否重复使用
     */
    private Map<String, Integer> refCounts = new HashMap<>();
    /**
     * 头像drawable
     */
    private Map<String, Drawable> bitmaps = new HashMap<>();
    /**
     * 默认头像
     */
    private Drawable defaultDrawable;

    /**
     * Never returns null. Until the load finishes it returns the default drawable, so the caller
     * must draw again later to show the real avatar.
     */
    public Drawable getAvatar(final Context context, final Danmaku danmaku, final int size) {
        if (defaultDrawable == null) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.tucao_icon_default);
        }

        // A danmaku without an avatar is never counted or loaded.
        if (TextUtils.isEmpty(danmaku.avatar)) {
            return defaultDrawable;
        }

        // The per-danmaku flag makes repeated calls count once. If two danmaku share a URL and are
        // drawn every frame, the count stays at 2.
        if (!danmaku.addRequestAvatar) {
            danmaku.addRequestAvatar = true;
            Integer count = refCounts.get(danmaku.avatar);
            if (count != null) {
                refCounts.put(danmaku.avatar, count + 1);
            } else {
                refCounts.put(danmaku.avatar, 1);
            }
        }

        // containsKey tells a failed URL, stored as null, apart from one never loaded. A failed
        // URL keeps getting the default and is not retried until release removes its entry.
        if (bitmaps.containsKey(danmaku.avatar)) {
            Drawable avatar = bitmaps.get(danmaku.avatar);
            if (avatar == null) {
                return defaultDrawable;
            } else {
                return avatar;
            }
        } else {
            loadAvatar(context, danmaku, size);
            return defaultDrawable;
        }
    }

    /**
     * 加载头像
     * @param context context
     * @param danmaku danmaku
     * @param size size
     */
    private void loadAvatar(final Context context, final Danmaku danmaku, int size) {
        // Guarding on loading prevents a second request for the same URL. The target returned by
        // preload is kept so release can cancel it.
        if (!loading.containsKey(danmaku.avatar)) {
            loading.put(danmaku.avatar, Glide.with(context)
                    .load(danmaku.avatar)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new jp.wasabeef.glide.transformations.b(context))
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning true tells Glide the failure was handled, so the target is
                            // not notified.
                            loading.remove(danmaku.avatar);
                            if (!bitmaps.containsKey(danmaku.avatar)) {
                                bitmaps.put(danmaku.avatar, null); // 用于标记加载失败
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            loading.remove(danmaku.avatar);
                            // Wrapping with the Resources gives the drawable the screen density.
                            bitmaps.put(danmaku.avatar, new BitmapDrawable(context.getResources(), resource));
                            return true;
                        }
                    }).preload(size, size));
        }
    }

    /**
     * Undoes one getAvatar count for this danmaku. For example, with a count of 2, the first
     * release stores 1 and the second removes the entry along with its drawable and pending load.
     */
    public void release(Danmaku danmaku) {
        if (TextUtils.isEmpty(danmaku.avatar)) {
            return;
        }

        Integer ref = refCounts.get(danmaku.avatar);
        if (ref != null && danmaku.addRequestAvatar) {
            danmaku.addRequestAvatar = false;
            ref = ref - 1;
            if (ref > 0) {
                refCounts.put(danmaku.avatar, ref);
            }
        }

        // With no count recorded, the avatar's entries are also cleared.
        if (ref == null || ref <= 0) {
            refCounts.remove(danmaku.avatar);
            bitmaps.remove(danmaku.avatar);
            Target target = loading.remove(danmaku.avatar);
            if (target != null) {
                // Cancels a load still in flight, so its listener no longer fills the maps.
                Glide.clear(target);
            }
        }
    }
}

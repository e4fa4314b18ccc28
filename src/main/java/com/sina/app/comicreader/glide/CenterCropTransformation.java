/*
 * Center-crops a decoded image to the requested size using a pool bitmap, but hands back the
 * source unchanged when it already fits inside that size, so small images are never scaled up.
 */
package com.sina.app.comicreader.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * description:  自定义缓存图片剪切
 */
public class CenterCropTransformation extends CenterCrop {

    public CenterCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool blue, Bitmap gray, int outWidth, int outHeight) {
        // Both sides must fit. For example, a 300x200 source with a 400x300 target is returned as
        // is, while a 500x200 source is cropped because its width is too large.
        if (gray.getWidth() <= outWidth && gray.getHeight() <= outHeight) {
            return gray;
        }
        Bitmap.Config config = gray.getConfig() != null ? gray.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap red = blue.get(outWidth, outHeight, config);
        Bitmap green = TransformationUtils.centerCrop(red, gray, outWidth, outHeight);
        // When centerCrop drew into a bitmap other than red, red was not used and goes back to the
        // pool, or is recycled if the pool refuses it.
        if (red != null && red != green) {
            if (!blue.put(red)) {
                red.recycle();
            }
        }
        return green;
    }

    @Override
    public String getId() {
        // Glide uses this string in its cache key for transformed results, so editing it stops
        // reuse of results already cached under the old id.
        return "CenterCrop.com.sina.app.comicreader.load.resource.bitmap";
    }
}

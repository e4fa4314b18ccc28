/*
 * Scales the source so it covers outWidth by outHeight, centered, and then cuts one horizontal
 * strip from it. The strip is slice position of count slices, and its start and height come from
 * PageCalculator. The result is outWidth wide and only as tall as the strip, so a tall page can be
 * split across several bitmaps. setOverlap returns this so it can be chained, and getId folds
 * count, position and overlap into the cache key so each strip is cached separately.
 */
package com.sina.app.comicreader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.sina.app.comicreader.image.PageCalculator;

/**
 * description: Glide 图片截取转换
 */
public class ClipTransformation extends BitmapTransformation {
    private int position;
    private int count;
    private boolean overlap = false;

    public ClipTransformation(Context context, int position, int count) {
        super(context);
        this.position = position;
        this.count = count;
    }

    public ClipTransformation setOverlap(boolean overlap) {
        this.overlap = overlap;
        return this;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        // A null source or a non-positive target size gives null instead of a bitmap.
        if (source == null || outWidth <= 0 || outHeight <= 0) {
            return null;
        }

        // 矩阵
        final Matrix matrix = new Matrix();

        float matrixDx = 0, matrixDy = 0;
        // An exact size match leaves the matrix at identity with no shift.
        if (source.getWidth() == outWidth && source.getHeight() == outHeight) {
            matrixDx = matrixDy = 0;
        } else {
            float scale;
            float dx = 0, dy = 0;

            // 缩放图片然后截取 居中截取宽度
            if (source.getWidth() * outHeight > source.getHeight() * outWidth) {
                scale = (float) outHeight / (float) source.getHeight();
                dx = (outWidth - source.getWidth() * scale) * 0.5f;
            } else {
                // 缩放图片然后截取 居中截取高度
                scale = (float) outWidth / (float) source.getWidth();
                dy = (outHeight - source.getHeight() * scale) * 0.5f;
            }

            matrix.setScale(scale, scale);

            // RoundingMode.HALF_UP
            matrixDx = (int) (dx + 0.5f);
            matrixDy = (int) (dy + 0.5f);
        }

        // 计算截取的起始高度以及需要截取的高度
        int startY = PageCalculator.getPageStart(outHeight, count, position);
        int needHeight = PageCalculator.getPageIndex(outHeight, count, position);
        // Strips after the first are extended 3 px upward, so neighbouring strips share a seam row
        // and no gap shows between them.
        if (overlap && position != 0) {
            // 向上重叠3
            startY -= 3;
            needHeight += 3;
        }
        // 防止截取超过图片的高度
        needHeight = Math.min(outHeight - startY, needHeight);

        // 调整矩阵。将图片移动到需要截取的位置
        matrix.postTranslate(matrixDx, matrixDy - startY);

        // 创建截取的目标bitmap
        final Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // The strip bitmap is sized to outWidth x needHeight, and a new bitmap is created only
        // when the pool has none.
        final Bitmap original = pool.get(outWidth, needHeight, config);

        final Bitmap ret = original != null ? original : Bitmap.createBitmap(outWidth, needHeight, config);

        // 回收处理
        if (original != null && original != ret) {
            if (!pool.put(original)) {
                original.recycle();
            }
        }

        // Copies the source's alpha flag onto the strip, so transparency survives a pooled bitmap
        // whose flag differed.
        TransformationUtils.setAlpha(source, ret);

        // 绘制匹配并截取
        final Canvas canvas = new Canvas(ret);
        // Bitmap filtering smooths the scaled drawing, and dithering reduces banding.
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // The matrix scales the source and then moves it up by startY, so only the strip's rows
        // land inside the bitmap.
        canvas.drawBitmap(source, matrix, paint);

        return ret;
    }

    @Override
    public String getId() {
        // The version tag is part of the key, so changing it makes previously cached strips
        // unused.
        return "ClipTransformation#count#" + count + "position#" + position + "version#7"
                + (overlap ? "overlap#true" : "");
    }
}

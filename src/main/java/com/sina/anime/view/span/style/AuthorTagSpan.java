package com.sina.anime.view.span.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a tag image of a fixed size in place of its text, a little apart from the text before it.
 * Alignment: 0 bottom of the line, 1 text baseline, 2 centred on the text.
 */
public class AuthorTagSpan extends ReplacementSpan {

    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final int marginLeft;
    private final RectF dest = new RectF();
    private int alignment = ALIGN_BOTTOM;

    public AuthorTagSpan(Context context, Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.marginLeft = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public AuthorTagSpan setAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
            // A tag taller than the text makes the line taller.
            int textHeight = pfm.descent - pfm.ascent;
            if (height > textHeight) {
                int extra = height - textHeight;
                fm.ascent -= extra / 2;
                fm.top = Math.min(fm.top, fm.ascent);
                fm.descent += extra - extra / 2;
                fm.bottom = Math.max(fm.bottom, fm.descent);
            }
        }
        return marginLeft + width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (bitmap == null) return;
        float tagTop;
        switch (alignment) {
            case ALIGN_BASELINE:
                tagTop = y - height;
                break;
            case ALIGN_CENTER:
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                tagTop = y + (fm.descent + fm.ascent) / 2f - height / 2f;
                break;
            default:
                tagTop = bottom - height;
                break;
        }
        dest.set(x + marginLeft, tagTop, x + marginLeft + width, tagTop + height);
        canvas.drawBitmap(bitmap, null, dest, paint);
    }
}

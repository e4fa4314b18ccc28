/*
 * Draws a row of bars whose heights follow the absolute sine of the bar index plus a phase. start
 * runs an endless linear animator that sweeps the phase through one full turn every 1200 ms and
 * redraws each frame. stop cancels that animator and resets the phase to 0. The animator field
 * doubles as the running flag, so start does nothing while an animator exists. The intrinsic width
 * covers every bar and gap, and the height comes only from the bounds.
 */
package com.sina.anime.widget.topic.wave;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Sound wave of an audio clip: a row of rounded vertical bars, centred on the bounds' middle line,
 * each barWidth wide with a barWidth gap. While started the wave rolls along; stopped it rests.
 */
public class WaveDrawable extends Drawable {

    private final int waveCount;
    private final int barWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private float phase;
    private ValueAnimator animator;

    public WaveDrawable(int waveCount, int barWidth) {
        // A negative count becomes 0, so draw paints nothing and the intrinsic width is 0.
        this.waveCount = Math.max(0, waveCount);
        this.barWidth = barWidth;
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public boolean isRunning() {
        return animator != null;
    }

    public void start() {
        if (animator != null) return;
        // One cycle spans 0 to 2π, so every repeat continues the sine wave without a jump in bar
        // heights.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    /**
     * Stops the rolling and puts the wave back at rest.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float centerY = bounds.exactCenterY();
        float maxHeight = bounds.height();
        float radius = barWidth / 2f;
        for (int i = 0; i < waveCount; i++) {
            // Amplitude stays within 0.25 to 1 of the bounds' height, and neighbouring bars are
            // 0.6 rad apart; at phase 0, bar 0 is 0.25 and bar 1 is about 0.25 + 0.75 × 0.565 ≈
            // 0.67.
            float amplitude = 0.25f + 0.75f * (float) Math.abs(Math.sin(i * 0.6 + phase));
            // Never shorter than barWidth, so even a low bar draws as a round dot instead of a
            // squashed shape.
            float half = Math.max(barWidth, maxHeight * amplitude) / 2f;
            // Bar i starts at 2·i·barWidth: one barWidth of bar, then one of gap.
            float left = bounds.left + i * 2 * barWidth;
            bar.set(left, centerY - half, left + barWidth, centerY + half);
            canvas.drawRoundRect(bar, radius, radius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Ten bars of 4 px give 80 px, which includes the gap after the last bar.
        return waveCount * 2 * barWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

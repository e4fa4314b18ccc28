/*
 * Draws a self-animating loading spinner: a turning arc for indicator id 0, otherwise a ring of
 * balls that fade behind a moving head. A ValueAnimator repeats a 0-to-1 phase every second and
 * redraws on each frame, and onDraw turns that phase into a start angle or a head ball. The
 * animator exists only while the view is attached and shown; attach, detach and visibility changes
 * start or drop it through updateAnimation.
 */
package com.sina.anime.widget.xrv.progressindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator of the list footer. Indicator id 0 draws a turning arc; any other id (the
 * footer passes -1) draws a ring of eight balls whose size and alpha fade round the ring.
 */
public class ProgressIndicator extends View {

    private static final int BALLS = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int indicatorId = -1;
    private int defSize;
    /**
     * Fraction of the current one-second turn, from 0 to 1, written by the animator and read by
     * onDraw.
     */
    private float phase;
    private ValueAnimator animator;

    public ProgressIndicator(Context context) {
        super(context);
        paint.setColor(0xFFFF6A8C);
        // Default size of 30 dp in pixels, e.g. 60 px at density 2.
        defSize = (int) (30 * getResources().getDisplayMetrics().density);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    /**
     * Size used for a WRAP_CONTENT dimension.
     */
    public void setDefSize(int defSize) {
        this.defSize = defSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses defSize for WRAP_CONTENT (capped by the parent's limit) and the given
        // size for an exact spec.
        setMeasuredDimension(resolveSize(defSize, widthMeasureSpec), resolveSize(defSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing fits a centred square of the smaller side, so a non-square view still gets a
        // round spinner.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (indicatorId == 0) {
            // With size 60 the stroke is 6 and the arc box spans cx-24 to cx+24, so the
            // half-stroke outside the path (3 px) still ends inside the view.
            float stroke = size / 10f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // The ball branch changes the shared paint's alpha, so the arc resets it to opaque.
            paint.setAlpha(255);
            arcRect.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
            // A 270-degree arc whose start angle moves a full turn per animation cycle.
            canvas.drawArc(arcRect, phase * 360f, 270f, false, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        float ballRadius = size / 10f;
        // Ring radius leaves room for a full-size ball at the edge.
        float ringRadius = size / 2f - ballRadius;
        // Head ball index 0..7 from the phase, e.g. phase 0.4 gives ball 3; the modulo below also
        // maps a phase of exactly 1 back to ball 0.
        int head = (int) (phase * BALLS);
        for (int i = 0; i < BALLS; i++) {
            // The ball at the head is the biggest and most opaque; those behind it fade away.
            int age = (head - i + BALLS) % BALLS;
            // For age 2: scale 0.85 and alpha 210; the oldest ball (age 7) is drawn at scale 0.475
            // and alpha 98.
            float scale = 1f - age * 0.6f / BALLS;
            paint.setAlpha((int) (255 * (1f - age * 0.7f / BALLS)));
            // Balls sit 45 degrees apart, starting at the right and running clockwise on screen
            // because y grows downward.
            double angle = 2 * Math.PI * i / BALLS;
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)),
                    cy + (float) (ringRadius * Math.sin(angle)), ballRadius * scale, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Cleared so a later attach builds a fresh animator.
            animator = null;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /**
     * Runs the animation only while the indicator can be seen.
     */
    private void updateAnimation() {
        // isShown also checks every ancestor, so hiding a parent stops the animation too.
        boolean shown = isAttachedToWindow() && isShown();
        if (shown && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                phase = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else if (!shown && animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}

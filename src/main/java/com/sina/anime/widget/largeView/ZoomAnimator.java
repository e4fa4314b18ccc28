/*
 * Drives a change of zoom scale over time. start records the current and target scale plus the
 * anchor point, and each update call moves the scale toward the target until the duration has
 * elapsed. Callers poll update on each frame and read getCurrent while it returns true.
 */
package com.sina.anime.widget.largeView;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

class ZoomAnimator {
    /**
     * True until start is called, so update does nothing before the first animation.
     */
    private boolean finished = true;
    private long start;
    private float current;
    private float target;
    // 目标坐标（双击的那个点）
    private int startX;
    private int startY;
    private int duration;
    private Interpolator interpolator;

    public void start(float currentZoom, float targetZoom, int startX, int startY, Interpolator interpolator) {
        this.start = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.current = currentZoom;
        this.target = targetZoom;
        this.startX = startX;
        this.startY = startY;

        float f = targetZoom > currentZoom ? targetZoom / currentZoom : currentZoom / targetZoom;
        f = f > 4 ? 4 : f;
        // f is the larger scale divided by the smaller, capped at 4, so durations run from 280 ms
        // (f 1) to 340 ms (f 4); zooming from 1 to 2 gives sqrt(7200)+220, about 304 ms.
        this.duration = (int) (Math.sqrt(f * 3600.0F) + 220.0);
        finished = false;
    }

    public boolean update() {
        if (isFinished()) {
            return false;
        }
        final long now = AnimationUtils.currentAnimationTimeMillis();
        final long elapsed = now - start;
        if (elapsed < duration) {
            float q = (float) elapsed / duration;
            q = interpolator.getInterpolation(q);
            // Each call closes the interpolated fraction of the remaining gap, so with current 1,
            // target 2 and q 0.5 the scale becomes 1.5.
            this.current += q * (target - current);
        } else {
            // The last call snaps to the target and still returns true, so the caller draws the
            // exact end scale once.
            this.current = target;
            this.finished = true;
        }
        return true;
    }

    private boolean isFinished() {
        return finished;
    }

    public float getCurrent() {
        return current;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }
}

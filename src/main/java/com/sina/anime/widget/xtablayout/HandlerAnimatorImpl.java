/*
 * Runs an animation without the platform animator by re-posting a runnable to a main-thread
 * Handler every 10 ms. start records the clock and schedules the first tick; each tick computes
 * the interpolated fraction, notifies the update listener, and fires onEnd once the duration has
 * elapsed. cancel stops the loop by clearing the running flag and removing the pending tick.
 */
package com.sina.anime.widget.xtablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

class HandlerAnimatorImpl extends AnimatorCompat.AnimatorImpl {
    /**
     * Shared by all instances and bound to the main looper, so ticks and listener calls run on the
     * UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];
    /**
     * Runnable for update
     */
    private final Runnable updateRunnable = () -> update();
    /**
     * Milliseconds; defaults to 200.
     */
    private int duration = 200;
    private Interpolator interpolator;
    private AnimatorCompat.AnimatorImpl.ImplListener listener;
    private AnimatorCompat.AnimatorImpl.ImplUpdateListener updateListener;
    private boolean running;
    private long startTime;
    /**
     * Last interpolated progress; start does not reset it, so until the first tick about 10 ms
     * later it still holds the previous run's value.
     */
    private float fraction;

    @Override
    public void start() {
        // A second start while running is ignored, so the start time and tick chain are not
        // duplicated.
        if (running) return;
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
        startTime = SystemClock.uptimeMillis();
        running = true;
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(updateRunnable, 10);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void setListener(AnimatorCompat.AnimatorImpl.ImplListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUpdateListener(AnimatorCompat.AnimatorImpl.ImplUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void setIntValues(int startValue, int endValue) {
        intValues[0] = startValue;
        intValues[1] = endValue;
    }

    @Override
    public int getAnimatedValue() {
        return com.sina.anime.widget.xtablayout.AnimationUtils.lerp(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    public void setFloatValues(float startValue, float endValue) {
        floatValues[0] = startValue;
        floatValues[1] = endValue;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void cancel() {
        // Clearing the flag and removing the pending tick both stop the loop; onCancel is reported
        // even if no run was active.
        running = false;
        handler.removeCallbacks(updateRunnable);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /**
     * Update animation values
     */
    private void update() {
        if (running) {
            // Raw progress before interpolation. For example, 100 ms into a 200 ms run gives 0.5.
            // A late frame at 210 ms would give 1.05 and is held at 1, so values never exceed 1.
            float deltaLength = Math.min(1f, (float) (SystemClock.uptimeMillis() - startTime) / duration);
            fraction = interpolator != null ? interpolator.getInterpolation(deltaLength) : deltaLength;
            if (updateListener != null) {
                updateListener.onUpdate();
            }
            if (SystemClock.uptimeMillis() >= startTime + duration) {
                running = false;
                if (listener != null) {
                    listener.onEnd();
                }
            }
        }
        // Only a run still active after this tick schedules the next one, so ending or cancelling
        // lets the chain lapse.
        if (running) {
            handler.postDelayed(updateRunnable, 10);
        }
    }
}

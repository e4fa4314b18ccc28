/*
 * Backs AnimatorCompat with the platform ValueAnimator on API 12 and above, forwarding each call
 * to one ValueAnimator owned by the instance.
 */
package com.sina.anime.widget.xtablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorImpl extends AnimatorCompat.AnimatorImpl {

    final ValueAnimator animator = new ValueAnimator();

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Listeners are added, not replaced: two non-null calls leave both registered, and only a null
     * call removes them, taking every update listener with it.
     */
    @Override
    public void setUpdateListener(final ImplUpdateListener updateListener) {
        if (updateListener == null) {
            animator.removeAllUpdateListeners();
            return;
        }
        animator.addUpdateListener(animation -> updateListener.onUpdate());
    }

    /**
     * Same add-not-replace rule as update listeners; the adapter maps the platform start, end and
     * cancel events one to one.
     */
    @Override
    public void setListener(final ImplListener listener) {
        if (listener == null) {
            animator.removeAllListeners();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void setIntValues(int startValue, int endValue) {
        animator.setIntValues(startValue, endValue);
    }

    @Override
    public int getAnimatedValue() {
        // The cast unboxes an Integer, so this expects the range to have come from setIntValues;
        // after setFloatValues the animated value is a Float and the cast throws
        // ClassCastException.
        return (int) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float startValue, float endValue) {
        animator.setFloatValues(startValue, endValue);
    }

    @Override
    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}

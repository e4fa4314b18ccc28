/*
 * Wraps one AnimatorImpl backend behind a single animator API, so callers use the same calls
 * whichever backend was chosen. Each public method forwards straight to the backend. The two
 * listener setters adapt the caller's listener into the backend's argument-free callbacks, passing
 * this wrapper back so callers receive the wrapper rather than the backend.
 */
package com.sina.anime.widget.xtablayout;

import android.view.animation.Interpolator;

class AnimatorCompat {

    /**
     * Backend that does the actual timing; it is fixed at construction, so one wrapper never
     * switches backends.
     */
    private final AnimatorImpl impl;

    AnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Wraps the listener in a lambda that hands back this wrapper, not the backend; passing null
     * forwards null so the backend can drop its listener.
     */
    public void setUpdateListener(final AnimatorUpdateListener updateListener) {
        if (updateListener != null) {
            impl.setUpdateListener(() -> updateListener.onAnimationUpdate(AnimatorCompat.this));
        } else {
            impl.setUpdateListener(null);
        }
    }

    /**
     * Each backend callback maps one to one onto the caller's start, end and cancel methods, again
     * reporting this wrapper as the source.
     */
    public void setListener(final AnimatorListener listener) {
        if (listener != null) {
            impl.setListener(new AnimatorImpl.ImplListener() {
                @Override
                public void onStart() {
                    listener.onAnimationStart(AnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    listener.onAnimationEnd(AnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    listener.onAnimationCancel(AnimatorCompat.this);
                }
            });
        } else {
            impl.setListener(null);
        }
    }

    public void setIntValues(int startValue, int endValue) {
        impl.setIntValues(startValue, endValue);
    }

    /**
     * The returned int is whatever the backend derives from the last setIntValues range and the
     * current progress.
     */
    public int getAnimatedValue() {
        return impl.getAnimatedValue();
    }

    public void setFloatValues(float startValue, float endValue) {
        impl.setFloatValues(startValue, endValue);
    }

    public void setDuration(int duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    interface AnimatorListener {
        void onAnimationStart(AnimatorCompat animator);

        void onAnimationEnd(AnimatorCompat animator);

        void onAnimationCancel(AnimatorCompat animator);
    }

    interface AnimatorUpdateListener {
        void onAnimationUpdate(AnimatorCompat animator);
    }

    interface AnimatorFactory {
        AnimatorCompat create();
    }

    /**
     * Contract each backend fulfils; its listeners carry no arguments, because the wrapper
     * supplies itself when relaying them.
     */
    abstract static class AnimatorImpl {
        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void setListener(ImplListener listener);

        abstract void setUpdateListener(ImplUpdateListener updateListener);

        abstract void setIntValues(int startValue, int endValue);

        abstract int getAnimatedValue();

        abstract void setFloatValues(float startValue, float endValue);

        abstract void setDuration(int duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();

        interface ImplUpdateListener {
            void onUpdate();
        }

        interface ImplListener {
            void onStart();

            void onEnd();

            void onCancel();
        }
    }

    /**
     * No-op listener, so a caller can override only the callbacks it needs.
     */
    static class EmptyAnimatorListener implements AnimatorListener {
        @Override
        public void onAnimationStart(AnimatorCompat animator) {
        }

        @Override
        public void onAnimationEnd(AnimatorCompat animator) {
        }

        @Override
        public void onAnimationCancel(AnimatorCompat animator) {
        }
    }
}

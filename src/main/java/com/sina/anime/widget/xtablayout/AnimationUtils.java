package com.sina.anime.widget.xtablayout;

class AnimationUtils {

    /**
     * Linear interpolation: fraction 0 gives start, 1 gives end.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}

/*
 * Chooses an animation backend by platform version and hands out new AnimatorCompat instances
 * through a shared factory.
 */
package com.sina.anime.widget.xtablayout;

import android.os.Build;

class AnimatorCompatHelper {

    private static HelperImpl helper;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            helper = new Api21Helper();
        } else {
            helper = new BaseHelper();
        }
    }

    /**
     * Each create call builds a fresh wrapper: API 12 and above get the ValueAnimator backend,
     * older devices the Handler-driven one.
     */
    final static AnimatorCompat.AnimatorFactory factory = () -> new AnimatorCompat(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? new ValueAnimatorImpl() : new HandlerAnimatorImpl());

    static AnimatorCompat create() {
        return factory.create();
    }

    private interface HelperImpl {
    }

    private static class BaseHelper implements HelperImpl {
    }

    private static class Api21Helper implements HelperImpl {
    }
}

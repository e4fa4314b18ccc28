/*
 * Builds, starts and returns an animation that changes a view's horizontal scale, vertical scale
 * and alpha together over one duration with deceleration. The returned set is already running, so
 * callers can cancel it or add listeners.
 */
package com.sina.anime.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimatorUtils {

    public static AnimatorSet createScaleFadeAnimatorSet(View view, float scaleXFrom, float scaleXTo, float scaleYFrom, float scaleYTo, float alphaFrom, float alphaTo, long duration) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleXFrom, scaleXTo);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleYFrom, scaleYTo);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        return animatorSet;
    }
}

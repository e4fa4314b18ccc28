/*
 * A ViewFlipper that cycles its children every 3000 ms, using marquee in and out animations loaded
 * from resources. setViews replaces the children and starts flipping only when it receives two or
 * more views.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.kanmanhuan.migu.R;

import java.util.List;

public class UpMarqueeView extends ViewFlipper {
    private Context context;
    /**
     * animDuration overrides the resource durations only when this is true; it starts false.
     */
    private boolean useCustomDuration = false;
    private int flipInterval = 3000;
    private int animDuration = 500;

    public UpMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context, attrs, 0);
    }

    private void initAnimations(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        // 初始化动画效果
        setFlipInterval(flipInterval);

        Animation animationIn = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_marquee_in);
        if (useCustomDuration)
            animationIn.setDuration(animDuration);
        setInAnimation(animationIn);
        Animation animationOut = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_marquee_out);
        if (useCustomDuration)
            animationOut.setDuration(animDuration);
        setOutAnimation(animationOut);
    }


    public void setViews(List<View> views) {
        // A null or empty list keeps the current children.
        if (views == null || views.size() == 0){
            return;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ViewGroup p = (ViewGroup) views.get(i).getParent();
            // Clearing each view's current parent lets addView accept it; this also removes any
            // siblings in that parent.
            if( p!= null){
                p.removeAllViews();
            }
            addView(views.get(i));
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}

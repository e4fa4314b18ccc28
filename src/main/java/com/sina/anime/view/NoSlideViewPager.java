/*
 * A ViewPager whose swiping can be switched off through setScanScroll, and whose one-argument
 * setCurrentItem changes pages without animation. The flag starts true, so swiping works until a
 * caller turns it off.
 */
package com.sina.anime.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlideViewPager extends ViewPager {

    private boolean scanScroll = true;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public void setScanScroll(boolean isCan){
        scanScroll=isCan;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scanScroll is false, the short-circuit skips the superclass and returns false, so
        // touches are neither intercepted nor consumed and go on to children or parents instead of
        // paging.
        return scanScroll&&super.onInterceptTouchEvent(event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scanScroll&&super.onTouchEvent(event);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 切换页面时不使用滑动动画
     * @param item
     */
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}

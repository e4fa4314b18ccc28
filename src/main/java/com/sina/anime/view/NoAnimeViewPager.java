/*
 * A ViewPager whose one-argument setCurrentItem jumps straight to the page with no scroll
 * animation, while the two-argument form still lets the caller choose.
 */
package com.sina.anime.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoAnimeViewPager extends ViewPager {

    public NoAnimeViewPager(Context context) {
        super(context);
    }

    public NoAnimeViewPager(Context context,AttributeSet attrs) {
        super(context,attrs);
    }


    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 切换页面时不使用滑动动画
     * @param item
     */
    public void setCurrentItem(int item) {
        // Passing false makes every page change that gives no explicit flag happen instantly.
        super.setCurrentItem(item, false);
    }
}

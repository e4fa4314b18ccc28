/*
 * Decides, gesture by gesture, whether the parent may take over touches from this pager. A down
 * event blocks the parent and records the starting point. Each move then compares the total drag
 * with that point: mostly vertical drags, or horizontal drags beyond the first or last page,
 * release the parent. Only a new down blocks it again.
 */
package com.raltalix.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class SwipeInterceptViewPager extends ViewPager {

    /**
     * Raw screen coordinates of the latest down event, the origin for every move comparison.
     */
    private int downX;
    private int downY;

    public SwipeInterceptViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Keep the parent from intercepting while the gesture starts
                this.getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();

                // Equal distances count as vertical, so they release the parent too. Example: down
                // (100,200), move (160,230) gives 60 > 30, a horizontal drag.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    // Horizontal swipe: hand it to the parent only at the first or last page
                    if (moveX > downX) {
                        if (this.getCurrentItem() == 0) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    else if (moveX <= downX) {
                        if (this.getCurrentItem() == (this.getAdapter().getCount() - 1)) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // Vertical swipe: let the parent handle it
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        // Every event still reaches the pager after the parent flag is updated.
        return super.dispatchTouchEvent(ev);
    }

}

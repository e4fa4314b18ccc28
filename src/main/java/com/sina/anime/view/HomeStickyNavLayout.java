/*
 * Vertical layout that scrolls itself to slide a header away until the navigation strip sticks
 * near the top, then passes further upward drags to a scrollable list in the current ViewPager
 * page. onMeasure and the posted layout updates derive maxScrollY, the stuck position, from the
 * header child's height minus stickOffset, and scrollTo clamps every scroll to 0..maxScrollY and
 * sets isStuck. dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent share lastTouchY: they
 * hand the gesture between this layout and the inner list, scroll or fling via OverScroller and
 * computeScroll, or stretch the header when it is pulled down at scroll 0.
 */
package com.sina.anime.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.sina.anime.R;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.utils.AppLog;

/**
 * 类似于 CoordinatorLayout 机制, 自定义 StickyNavLayout 来实现吸顶的效果。
 * 根据滑动事件控制 topView 和 ViewPager 滑动，而不是用 CollapsingToolbarLayout 控制
 */

public class HomeStickyNavLayout extends LinearLayout {
    private ViewGroup topView;
    private ViewPager viewPager;
    /**
     * Scroll distance at which the layout counts as stuck; header height minus stickOffset, so a
     * strip of stickOffset pixels of the header stays visible when stuck.
     */
    private int maxScrollY;
    private View indicator;

    /**
     * View found by id in the current page's fragment; it is refreshed on every move event and
     * keeps its old value when the fragment or its view is null.
     */
    private ViewGroup innerScrollView;

    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int touchSlop;
    private int maxFlingVelocity, minFlingVelocity;
    private boolean isFlinging;
    private boolean isBeingDragged;
    private boolean isStuck = false;
    /**
     * Makes the hand-back from the stuck inner list to this layout happen once; it is set when
     * that hand-back runs and cleared when the layout reaches the stuck position again while
     * dragging up.
     */
    private boolean hasSentCancel = false;
    private int maxContentHeight;
    private int maxTopHeight;
    private boolean consumeTouch;

    private OnStickStateChangeListener stickStateListener;

    /**
     * Per-gesture flags for header growth: baseTopHeight is the header child's height at the first
     * move, and the change flag makes the expand callback fire once until up or cancel.
     */
    private boolean isTopHeightChanged = false;
    private int baseTopHeight = 0;

    /**
     * Header child height before the first stretch, captured once while it is 0; stretching and
     * the restore animation never go below it.
     */
    private int initialTopHeight;
    private boolean isStretching;
    private ValueAnimator restoreAnimator;
    private boolean isStickNav;
    private int stickOffset;

    public HomeStickyNavLayout(Context context) {
        this(context, null);
    }

    public HomeStickyNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeStickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Reads the stick flag and offset by index from the StickNavLayout styleable; missing
        // values give false and 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StickNavLayout);
        isStickNav = typedArray.getBoolean(0, false);
        stickOffset = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        scroller = new OverScroller(context);
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    }

    public void setIsStickNav(boolean isStickNav) {
        this.isStickNav = isStickNav;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.maxScrollY = topViewHeight;

        // For example a 500 px header with stickOffset 80 gives maxScrollY 420.
        maxScrollY = maxScrollY - stickOffset;

        // The jump to maxScrollY goes through the clamping scrollTo, so isStuck and the listener
        // are updated too.
        if (this.isStickNav) {
            // Scrolls to the stuck position, maxScrollY.
            scrollTo(0, maxScrollY);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = (ViewGroup) findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_topview);
        indicator = findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_indicator);
        View viewPager = findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_viewpager);
        if (!(viewPager instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }

        // Measurement and stretching read only child 0, so the header may hold one child at most.
        if (topView instanceof ViewGroup && topView.getChildCount() >= 2) {
            throw new RuntimeException("if the TopView(android:id=\"R.id.id_stickynavlayout_topview\") is a ViewGroup(ScrollView,LinearLayout,FrameLayout, ....) ," +
                    "the children count should be one  !");
        }


        this.viewPager = (ViewPager) viewPager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams contentLayoutParams = viewPager.getLayoutParams();
        // The pager gets the remaining height less stickOffset; e.g. a 1000 px layout, 100 px
        // indicator and stickOffset 50 give an 850 px pager, so stuck header strip, indicator and
        // pager fill the 1000 px exactly.
        int max = getMeasuredHeight() - indicator.getMeasuredHeight();
        // maxContentHeight and maxTopHeight only grow, keeping the largest value seen across
        // measure passes.
        maxContentHeight = max >= maxContentHeight ? max : maxContentHeight;
        contentLayoutParams.height = max - stickOffset;
        viewPager.setLayoutParams(contentLayoutParams);

        // 顶部View的高度取其唯一子View的测量高度
        int maxHeight;
        if (topView instanceof ViewGroup) {
            maxHeight = topView.getChildAt(0).getMeasuredHeight();
        } else {
            maxHeight = topView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams topLayoutParams = topView.getLayoutParams();
        maxTopHeight = maxHeight >= maxTopHeight ? maxHeight : maxTopHeight;
        topLayoutParams.height = maxHeight;
        topView.setLayoutParams(topLayoutParams);
        maxScrollY = topLayoutParams.height - stickOffset;

        // Recomputed here because maxScrollY may have just changed while the scroll position did
        // not.
        isStuck = getScrollY() == maxScrollY;
    }

    public void updateTopViewHeight() {
        // While stuck the header is off screen, so its height is left alone.
        if (isStuck) {
            return;
        }
        // Posted so the header child's getHeight reflects the height set during the drag after the
        // next layout pass.
        topView.post(() -> {
            if (topView == null) return;
            updateTopViewLayout();
        });
    }


    private void updateTopViewLayout() {
        ViewGroup.LayoutParams topLayoutParams = topView.getLayoutParams();

        if (topView instanceof ViewGroup) {
            // Stretching ends once the laid-out child is back at its initial height, e.g. after
            // the restore animation.
            if (topView.getChildAt(0).getHeight() == initialTopHeight) {
                isStretching = false;
            }
            int maxHeight = topView.getChildAt(0).getHeight();
            maxScrollY = maxHeight - stickOffset;
            topLayoutParams.height = maxHeight;
            topView.setLayoutParams(topLayoutParams);
            // The same params object is left at WRAP_CONTENT after the request, so the next
            // measure wraps the child and onMeasure then pins the height again.
            topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            maxScrollY = topView.getMeasuredHeight() - stickOffset;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();

        // Posted because child heights are only valid after layout; with the stick flag set, the
        // layout then jumps to the stuck position using the new maxScrollY.
        topView.post(() -> {
            if (topView instanceof ViewGroup) {
                // 更改顶部View的高度
                int maxHeight = topView.getChildAt(0).getHeight();
                maxScrollY = maxHeight - stickOffset;
                layoutParams.height = maxHeight;
                topView.setLayoutParams(layoutParams);
                topView.requestLayout();
            } else {
                maxScrollY = topView.getMeasuredHeight() - stickOffset;
            }

            if (isStickNav) {
                this.scrollTo(0, maxScrollY);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        AppLog.logInfo("StickyNavLayout", "dispatchTouchEvent: y" + y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;

                // Dispatch sees every event, even ones the inner list consumes, which lets it take
                // the gesture back from a child.
                getCurrentScrollView();
                if (innerScrollView instanceof ScrollView) {
                    // Stuck, inner list at its top and finger moving down: the current event is
                    // sent once as CANCEL so the children drop the gesture, then a copy is sent as
                    // DOWN so this layout's intercept starts a new gesture it can take over.
                    if (((ScrollView) innerScrollView).getScrollY() == 0 && isStuck && dy > 0 && !hasSentCancel) {
                        hasSentCancel = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancel.setAction(MotionEvent.ACTION_DOWN);
                        consumeTouch = true;
                        boolean handled = dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return handled;
                    }
                } else if (innerScrollView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) innerScrollView;
                    if (recyclerView.getLayoutManager() == null) {
                        throw new IllegalStateException("RecyclerView does not have LayoutManager instance.");
                    }

                    // findViewByPosition(0) is null when item 0 is not laid out, meaning the list
                    // is scrolled away from its top and keeps the gesture.
                    View firstChild = recyclerView.getLayoutManager().findViewByPosition(0);
                    if (!hasSentCancel && firstChild != null) {
                        if (firstChild.getTop() == 0 && isStuck && dy > 0) {
                            hasSentCancel = true;
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            dispatchTouchEvent(ev);
                            cancel.setAction(MotionEvent.ACTION_DOWN);
                            consumeTouch = true;
                            boolean handled = dispatchTouchEvent(cancel);
                            cancel.recycle();
                            return handled;
                        }
                    }
                }


                //往上伸缩头部高度检测
                if (topView != null && stickStateListener != null) {
                    //先记录顶部初始高度，超过20视为变大
                    if (!isTopHeightChanged) {
                        int height = topView.getChildAt(0).getHeight();
                        if (baseTopHeight == 0) {
                            baseTopHeight = height;
                        }
                        // Growth only counts past 20 px over the base height, e.g. base 600 needs
                        // a child height above 620.
                        if (height > baseTopHeight + 20) {
                            isTopHeightChanged = true;
                            stickStateListener.onTopViewExpandChanged(true);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends the gesture, so the growth baseline is cleared and an earlier
                // expand is reported as restored.
                consumeTouch = false;
                baseTopHeight = 0;
                if (stickStateListener != null && isTopHeightChanged) {
                    isTopHeightChanged = false;
                    stickStateListener.onTopViewExpandChanged(false);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);

    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                getCurrentScrollView();
                // Below touchSlop the event passes through so taps and small moves still reach the
                // children.
                if (Math.abs(dy) > touchSlop) {
                    isBeingDragged = true;
                    if (innerScrollView instanceof ScrollView) {
                        //属于向下滚动 topview的情况   向上则不拦截，等子view滚动
                        if (!isStuck || (((ScrollView) innerScrollView).getScrollY() == 0 && isStuck && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            // Returning true routes the rest of the gesture to onTouchEvent;
                            // lastTouchY is reset so its first dy is measured from here.
                            lastTouchY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) innerScrollView;
                        if (recyclerView.getLayoutManager() == null) {
                            throw new IllegalStateException("RecyclerView does not have LayoutManager instance.");
                        }
                        View firstChild = recyclerView.getLayoutManager().findViewByPosition(0);
                        if (!isStuck || (firstChild != null && firstChild.getTop() == 0 && isStuck && dy > 0)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                            // RecyclerView 没有数据时，滑动都由本布局消耗
                        } else if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 0) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastTouchY = y;
                            return true;
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                recycleVelocityTracker();
                break;
        }


        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 获取当前 ViewPager 状态下对应的 ScrollView 或 RecyclerView 对象
     */
    private void getCurrentScrollView() {
        int currentIndex = viewPager.getCurrentItem();

        PagerAdapter adapter = viewPager.getAdapter();
        // Adapters are tried in this order; only the current page's fragment view is searched, and
        // any other adapter type throws.
        if (adapter instanceof TabPagerAdapter) {
            Fragment fragment = ((TabPagerAdapter) adapter).getFragment(currentIndex);
            if (fragment != null && fragment.getView() != null) {
                innerScrollView = (ViewGroup) fragment.getView().findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_innerscrollview);
            }
        } else if (adapter instanceof android.support.v4.app.FragmentPagerAdapter) {
            View view = ((android.support.v4.app.FragmentPagerAdapter) adapter).getItem(currentIndex).getView();
            if (view != null) {
                innerScrollView = (ViewGroup) view.findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_innerscrollview);
            }
        } else if (adapter instanceof android.support.v4.app.FragmentStatePagerAdapter) {
            View view = ((android.support.v4.app.FragmentStatePagerAdapter) adapter).getItem(currentIndex).getView();
            if (view != null) {
                innerScrollView = (ViewGroup) view.findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_innerscrollview);
            }
        } else {
            throw new RuntimeException(
                    "mViewPager  should be  used  FragmentPagerAdapter or  FragmentStatePagerAdapter  !");
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling and header restore; returning true claims
                // the gesture so later events arrive here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                cancelRestoreAnimation();
                lastTouchY = y;
                isFlinging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                AppLog.logInfo("StickyNavLayout", "onTouchEvent: dy" + dy);
                if (!isBeingDragged && Math.abs(dy) > touchSlop) {
                    isBeingDragged = true;
                }

                if (isBeingDragged) {
                    // Pulling down at scroll 0 starts stretching the header instead of scrolling;
                    // its first height is saved as the floor.
                    if (getScrollY() <= 0 && dy > 0 && !isStretching) {
                        isStretching = true;
                        if (initialTopHeight == 0) {
                            initialTopHeight = topView.getChildAt(0).getHeight();
                        }
                    }
                    if (isStretching) {
                        // The child grows by 30% of the finger move, e.g. 600 + 20 × 0.3 = 606;
                        // upward moves shrink it, and Math.max keeps it at initialTopHeight, where
                        // stretching ends.
                        int newHeight = (int) ((float) topView.getChildAt(0).getLayoutParams().height + (float) (dy * 0.3));
                        newHeight = Math.max(newHeight, initialTopHeight);
                        topView.getChildAt(0).getLayoutParams().height = newHeight;
                        updateTopViewHeight();
                        if (newHeight == initialTopHeight) {
                            isStretching = false;
                        }

                        consumeTouch = false;
                    } else {
                        //拖动时，根据dy来scroll
                        scrollBy(0, (int) -dy);

                        // On reaching the stuck position while dragging up, the event is
                        // re-dispatched as DOWN so the inner list starts its own gesture from this
                        // point, and hasSentCancel is cleared to allow the next hand-back.
                        if (getScrollY() == maxScrollY && dy < 0) {
                            //交给子View处理滚动
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(ev);
                            hasSentCancel = false;
                            consumeTouch = true;
                            if (stickStateListener != null) {
                                stickStateListener.onStickSettled();
                            }
                        } else if (getScrollY() > maxScrollY && dy > 0) {
                            consumeTouch = false;
                        }
                    }
                }

                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // A stretched header is animated back on cancel as well as on up.
                if (isStretching) {
                    startRestoreAnimation();
                }
                if (isBeingDragged && stickStateListener != null) {
                    stickStateListener.onStickSettled();
                }
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The sign is flipped because a downward finger velocity must lower scrollY;
                    // slower releases report the drag as settled right away.
                    fling(-velocityY);
                } else {
                    if (isBeingDragged && stickStateListener != null) {
                        stickStateListener.onStickSettled();
                    }
                }
                recycleVelocityTracker();
                if (isStretching) {
                    startRestoreAnimation();
                }
                isBeingDragged = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelRestoreAnimation() {
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
            restoreAnimator = null;
        }
    }

    private void startRestoreAnimation() {
        cancelRestoreAnimation();

        // Animates from the header's current height down to initialTopHeight, setting the child
        // height and refreshing the header layout on each frame.
        restoreAnimator = ValueAnimator.ofInt(topView.getHeight(), initialTopHeight);
        restoreAnimator.addUpdateListener(animation -> {
            if (topView != null) {
                topView.getChildAt(0).getLayoutParams().height = (Integer) animation.getAnimatedValue();
                updateTopViewLayout();
            }
        });
        // 5 ms per extra pixel capped at 200 ms: 30 px taller gives 150 ms, 100 px gives 200 ms.
        long duration = Math.min((topView.getHeight() - initialTopHeight) * 5L, 200L);
        restoreAnimator.setDuration(duration);
        restoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        restoreAnimator.start();
    }

    public void fling(int velocityY) {
        isFlinging = true;
        // Fling range is 0..maxScrollY; invalidate starts the computeScroll loop that applies the
        // scroller's positions.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        //这里要进行重写，让其在划到顶部之后，不在向上划，这里进行了条件限制
        if (y < 0) {
            y = 0;
        }
        // Clamped to 0..maxScrollY; e.g. with maxScrollY 420 a request for 450 lands at 420.
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        //根据当前滚动位置设置 isStuck 的状态
        this.isStuck = getScrollY() == maxScrollY;

        // The stuck state is reported on every call, changed or not; progress is scrollY /
        // maxScrollY, e.g. 210 / 420 = 0.5, and is skipped while the header is stretching.
        if (stickStateListener != null) {
            stickStateListener.onStickStateChanged(isStuck);
            if (!isStretching) {
                stickStateListener.onScrollProgress((float) getScrollY() / maxScrollY);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and invalidates again; when the
        // fling ends, the settled callback fires once and isFlinging is cleared.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        } else if (isFlinging && stickStateListener != null) {
            stickStateListener.onStickSettled();
            isFlinging = false;
        }
    }

    /**
     * 添加速率追踪
     */
    private void ensureVelocityTracker() {
        // The tracker is recycled at the end of each gesture, so it is obtained again here on
        // demand.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * 回收滑动速率跟踪
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public int getStickOffset() {
        return stickOffset;
    }

    /**
     * The new offset only affects maxScrollY the next time it is recomputed by measure, a posted
     * header update or setTopViewHeight.
     */
    public void setStickOffset(int stickOffset) {
        this.stickOffset = stickOffset;
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.stickStateListener = listener;
    }

    public interface OnStickStateChangeListener {
        /**
         * 是否吸顶回调
         */
        void onStickStateChanged(boolean isStick);

        /**
         * 滚动进度0 ～ 1
         */
        void onScrollProgress(float progress);

        /**
         * 停止滚动时回调
         */
        void onStickSettled();

        /**
         * 顶部高度变化
         *
         * @param isExpand true：变大 false：恢复
         */
        void onTopViewExpandChanged(boolean isExpand);
    }

}

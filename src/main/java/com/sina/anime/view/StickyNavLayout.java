/*
 * Collapses a header by scrolling this vertical layout until the indicator view sticks near the
 * top, then passes vertical drags to the scrollable view inside the ViewPager's current page.
 * dispatchTouchEvent hands a downward drag back to this layout when it is stuck and the inner view
 * is at its top: it cancels the child's gesture and replays a DOWN. onInterceptTouchEvent decides
 * from the stuck state and the inner view's position whether to take a drag. onTouchEvent scrolls,
 * stretches flexView when pulled down at offset 0, and flings on release. scrollTo clamps the
 * offset and recomputes stuck, which the other methods read; computeScroll steps the OverScroller.
 */
package com.sina.anime.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.sina.anime.R;
import com.sina.anime.base.TabPagerAdapter;

public class StickyNavLayout extends LinearLayout {

    /**
     * Called from every scrollTo: whether the layout is stuck, and the offset as a fraction of
     * topViewScrollRange (the fraction is not sent while flexView is being stretched).
     */
    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean stick);
        void onScrollFractionChanged(float fraction);
    }

    private ViewGroup topView;// 头部
    private View indicatorView;//ViewPager的指示器View
    private ViewGroup flexView;
    private ViewPager viewPager;//ViewPager
    private OverScroller scroller;//Scroller 弹性滑动对象
    private VelocityTracker velocityTracker;//速度追踪对象
    private int touchSlop; //判定为拖动的最小移动像素数
    private int maxFlingVelocity; //允许执行一个fling手势动作的最大速度值
    private int minFlingVelocity; //允许执行一个fling手势动作的最小速度值
    /**
     * True exactly when getScrollY() equals topViewScrollRange; scrollTo and onMeasure recompute
     * it, and the touch methods use it to decide who owns a drag.
     */
    private boolean stuck = false;//true:已经滚到ScrollView顶部了,就是滚不动了
    /**
     * Set once dispatchTouchEvent has pulled a downward drag back from the inner view, so the
     * hand-off happens once; onTouchEvent clears it when the layout sticks again on an upward
     * move.
     */
    private boolean innerScrollTakenOver = false;
    private float lastTouchY;
    /**
     * topViewScrollRange is the header height minus stickOffset, the offset where the indicator
     * sticks: a 600px header with offset 100 gives 500, leaving the indicator 100px below the top.
     * flexMinHeight is flexView's resting height, captured on the first pull.
     */
    private int maxFlexHeight, topViewScrollRange, maxTopHeight, flexMinHeight;
    private OnStickStateChangeListener stickStateListener;
    private boolean stickNav;
    /**
     * Pixel gap kept above the stuck indicator; subtracted from both the scroll range and the
     * ViewPager height.
     */
    private int stickOffset;

    /**
     * Refreshed by getCurrentScrollView on each move; it keeps the last view found when the
     * current page has no matching view.
     */
    private ViewGroup innerScrollView;//内部ViewPager里面当前显示的Item对应的界面里面的可能滚动的对象，用户可以自定义的
    private boolean redirectedToChild;
    private boolean dragging;
    /**
     * True while a downward drag at offset 0 stretches flexView instead of scrolling; it ends when
     * flexView is back to flexMinHeight.
     */
    private boolean flexPulling;
    private ValueAnimator heightAnimator;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        // Attributes are read by position (0 = stick flag, 1 = offset), so they depend on the
        // order of the StickNavLayout styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StickNavLayout);
        stickNav = ta.getBoolean(0, false);
        stickOffset = ta.getDimensionPixelSize(1, 0);
        ta.recycle();

        scroller = new OverScroller(context);
        // This tracker is recycled after each gesture and obtained again lazily by
        // ensureVelocityTracker.
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity =  ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity =  ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setIsStickNav(boolean isStickNav) {
        stickNav = isStickNav;
    }

    /**
     * Jumps with no animation; scrollTo clamps the target and updates stuck and the listener.
     */
    public void restoreStick() {
        stickNav = true;
        flexPulling = false;
        scrollTo(0, topViewScrollRange);
    }

    /**
     * Scrolls smoothly until the header is collapsed and the indicator sticks at the top.
     */
    public void scrollToSticky() {
        // The delta is range minus current offset. invalidate makes computeScroll run, which feeds
        // each scroller step through scrollTo.
        scroller.startScroll(0, getScrollY(), 0, topViewScrollRange - getScrollY());
        invalidate();
    }

    /**
     * The value is reduced by stickOffset (600 with offset 100 stores 500); later onMeasure and
     * onSizeChanged passes overwrite it from the header's child.
     */
    public void setTopViewHeight(int topViewHeight) {
        topViewScrollRange = topViewHeight;
        topViewScrollRange -= stickOffset;
        if (stickNav) {
            scrollTo(0, topViewScrollRange);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found by fixed IDs. Heights are later read from the header's first child,
        // so the header may hold at most one child.
        topView = (ViewGroup) findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_topview);
        indicatorView  = findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_indicator);
        flexView = (ViewGroup) findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_flexview);
        View viewPager = findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_viewpager);
        if (!(viewPager instanceof ViewPager)) {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
        if (topView instanceof ViewGroup) {
            if (topView.getChildCount() >= 2) {
                throw new RuntimeException("if the TopView(android:id=\"R.id.id_stickynavlayout_topview\") is a ViewGroup(ScrollView,LinearLayout,FrameLayout, ....) ,the children count should be one  !");
            }
        }
        this.viewPager = (ViewPager) viewPager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager gets the full height minus the indicator and stickOffset, so when stuck it
        // exactly fills the space below the indicator: 1800 - 120 - 100 = 1580. The new params
        // apply on the following layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        int h = getMeasuredHeight();
        int indicatorHeight = indicatorView.getMeasuredHeight();
        h = h - indicatorHeight;
        int maxFlexH = h;
        maxFlexHeight = maxFlexHeight >= maxFlexH ? maxFlexHeight : maxFlexH;
        params.height = h;
        params.height = params.height - stickOffset;
        viewPager.setLayoutParams(params);

        // The header's height comes from its single child's measured height, which may exceed the
        // header's current params. Range and stuck are then recomputed because the range may have
        // changed.
        int topViewHeight = topView instanceof ViewGroup ? topView.getChildAt(0).getMeasuredHeight() : topView.getMeasuredHeight();
        ViewGroup.LayoutParams topParams = topView.getLayoutParams();
        maxTopHeight = topViewHeight >= maxTopHeight ? topViewHeight : maxTopHeight;
        topParams.height = topViewHeight;
        topView.setLayoutParams(topParams);
        topViewScrollRange = topParams.height - stickOffset;
        stuck = getScrollY() == topViewScrollRange;
    }

    /**
     * Skipped once stuck. Posting lets flexView's pending layout finish, so the child height read
     * afterwards is current.
     */
    public void refreshTopHeight() {
        if (stuck)return;
        topView.post(() -> {
            if (topView == null) {
                return;
            }
            updateTopViewHeight();
        });
    }

    /**
     * Uses laid-out getHeight(), not measured height. Reaching flexMinHeight ends the flex pull.
     */
    private void updateTopViewHeight() {
        ViewGroup.LayoutParams topParams = topView.getLayoutParams();
        if (topView instanceof ViewGroup) {
            ViewGroup viewGroup = topView;
            if(viewGroup.getChildAt(0).getHeight() == flexMinHeight){
                flexPulling = false;
            }
            int topViewHeight = viewGroup.getChildAt(0).getHeight();
            topViewScrollRange = topViewHeight - stickOffset;
            topParams.height = topViewHeight;
            topView.setLayoutParams(topParams);
            // This mutates the same params object after setLayoutParams, so later passes measure
            // the header by content while the range keeps this value.
            topParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            topViewScrollRange = topView.getMeasuredHeight() - stickOffset;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup.LayoutParams topParams = topView.getLayoutParams();
        // Posted so the header's child is laid out at the new size before its height is read; the
        // stuck position is then reapplied if stickNav is on.
        topView.post(() -> {
            if (topView instanceof ViewGroup) {
                ViewGroup viewGroup = topView;
                int topViewHeight = viewGroup.getChildAt(0).getHeight();
                topViewScrollRange = topViewHeight - stickOffset;
                topParams.height = topViewHeight;
                topView.setLayoutParams(topParams);
                topView.requestLayout();
            } else {
                topViewScrollRange = topView.getMeasuredHeight() - stickOffset;
            }
            if (stickNav) {
                scrollTo(0, topViewScrollRange);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        Log.i("StickyNavLayout", "dispatchTouchEvent: y" + y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                getCurrentScrollView();
                if (innerScrollView instanceof ScrollView) {
                    // Hand-off condition: inner view at its top, layout stuck, finger moving down.
                    if (innerScrollView.getScrollY() == 0 && stuck) {
                        if (dy > 0 && !innerScrollTakenOver) {
                            innerScrollTakenOver = true;
                            // The live event becomes CANCEL and is dispatched so children drop
                            // their gesture. The copy is turned into DOWN so a fresh gesture
                            // starts, and onInterceptTouchEvent can then claim the moves that
                            // follow.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent expandEvent = MotionEvent.obtain(ev);
                            dispatchTouchEvent(ev);
                            expandEvent.setAction(MotionEvent.ACTION_DOWN);
                            redirectedToChild = true;
                            boolean handled = dispatchTouchEvent(expandEvent);
                            expandEvent.recycle();
                            return handled;
                        }
                    }
                } else if (innerScrollView instanceof ListView) {
                    ListView listView = (ListView)innerScrollView;
                    // The at-top test is this child's top edge being 0; a null child skips the
                    // hand-off.
                    View firstChildView = listView.getChildAt(listView.getFirstVisiblePosition());

                    if (!innerScrollTakenOver && firstChildView != null) {
                        if (firstChildView.getTop() == 0 && stuck) {
                            if (dy > 0) {
                                innerScrollTakenOver = true;
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                MotionEvent expandEvent = MotionEvent.obtain(ev);
                                dispatchTouchEvent(ev);
                                expandEvent.setAction(MotionEvent.ACTION_DOWN);
                                redirectedToChild = true;
                                boolean handled = dispatchTouchEvent(expandEvent);
                                expandEvent.recycle();
                                return handled;
                            }
                        }
                    }
                } else if (innerScrollView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) innerScrollView;
                    if (recyclerView.getLayoutManager() == null) {
                        throw new IllegalStateException("RecyclerView does not have LayoutManager instance.");
                    }
                    // findViewByPosition(0) is null when item 0 is not laid out, so a list
                    // scrolled away from its start never hands off.
                    View firstChildView = recyclerView.getLayoutManager().findViewByPosition(0);
                    if (!innerScrollTakenOver && firstChildView != null) {
                        if (firstChildView.getTop() == 0 && stuck) {
                            if (dy > 0) {
                                innerScrollTakenOver = true;
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                MotionEvent expandEvent = MotionEvent.obtain(ev);
                                dispatchTouchEvent(ev);
                                expandEvent.setAction(MotionEvent.ACTION_DOWN);
                                redirectedToChild = true;
                                boolean handled = dispatchTouchEvent(expandEvent);
                                expandEvent.recycle();
                                return handled;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                redirectedToChild = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                getCurrentScrollView();
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (innerScrollView instanceof ScrollView) {
                        boolean intercept;
                        if (stuck) {
                            intercept = false;
                            // When stuck, only a downward drag with the ScrollView at its top is
                            // taken.
                            if (innerScrollView.getScrollY() == 0 && stuck) {
                                if (dy > 0) {
                                    intercept = true;
                                }
                            }
                        } else {
                            intercept = true;
                        }
                        if (intercept) {
                            ensureVelocityTracker();
                            // The intercepted move seeds the tracker so the fling on UP counts it.
                            velocityTracker.addMovement(event);
                            lastTouchY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof ListView) {
                        ListView listView = (ListView)innerScrollView;
                        View firstChildView = listView.getChildAt(listView.getFirstVisiblePosition());
                        boolean intercept;
                        // When stuck, the list keeps the drag unless it is at its top and moving
                        // down. The exception is an empty adapter, for example 0 items, where this
                        // layout still takes the drag.
                        if (stuck && (firstChildView == null || firstChildView.getTop() != 0 || !(dy > 0))) {
                            // 内部列表为空时仍由本布局处理滑动
                            if (listView.getAdapter() != null && listView.getAdapter().getCount() == 0) {
                                intercept = true;
                            } else {
                                intercept = false;
                            }
                        } else {
                            intercept = true;
                        }

                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastTouchY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) innerScrollView;
                        if (recyclerView.getLayoutManager() == null) {
                            throw new IllegalStateException("RecyclerView does not have LayoutManager instance.");
                        }
                        View firstChildView = recyclerView.getLayoutManager().findViewByPosition(0);

                        boolean intercept;
                        if (stuck && (firstChildView == null || firstChildView.getTop() != 0 || !(dy > 0))) {
                            // 内部列表为空时仍由本布局处理滑动
                            if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == 0) {
                                intercept = true;
                            } else {
                                intercept = false;
                            }
                        } else {
                            intercept = true;
                        }

                        if (intercept) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(event);
                            lastTouchY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                releaseVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 获取当前ViewPager里面Item要显示的界面
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();

        if(adapter instanceof TabPagerAdapter){
            Fragment fragment = ((TabPagerAdapter)adapter).getFragment(currentItem);
            if(fragment != null){
                if(fragment.getView() != null){
                    innerScrollView = (ViewGroup) fragment.getView().findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_innerscrollview);
                }
            }
        }else if(adapter instanceof FragmentPagerAdapter){
            android.support.v4.app.Fragment fragment = ((FragmentPagerAdapter) adapter).getItem(currentItem);
            View fragView = fragment.getView();
            if(fragView != null){
                innerScrollView = (ViewGroup) fragView.findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_innerscrollview);
            }
        }else if(adapter instanceof android.support.v4.app.FragmentStatePagerAdapter){
            android.support.v4.app.Fragment fragment = ((android.support.v4.app.FragmentStatePagerAdapter) adapter).getItem(currentItem);
            View fragView = fragment.getView();
            if(fragView != null){
                innerScrollView = (ViewGroup) fragView.findViewById(com.kanmanhuan.migu.R.id.id_stickynavlayout_innerscrollview);
            }
        }else{
            throw new RuntimeException("mViewPager  should be  used  FragmentPagerAdapter or  FragmentStatePagerAdapter  !");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // DOWN stops a running fling and spring-back, and returns true so this view
                // receives the rest of the gesture.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                cancelFlexAnimation();
                lastTouchY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                Log.i("StickyNavLayout", "onTouchEvent: dy" + dy);
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A downward drag at offset 0 starts stretching flexView; its resting height
                    // is recorded only once.
                    if(getScrollY() <= 0 && dy > 0 && !flexPulling){
                        flexPulling = true;
                        if (flexMinHeight == 0) {
                            flexMinHeight = flexView.getHeight();
                        }
                    }
                    if(flexPulling){
                        // flexView grows by 30% of the finger delta and never goes below its
                        // resting height: 300 with dy 20 gives 306.
                        int targetHeight = (int) (flexView.getLayoutParams().height + (float)(dy * 0.3));
                        int height = Math.max(targetHeight, flexMinHeight);
                        flexView.getLayoutParams().height = height;
                        flexView.requestLayout();
                        refreshTopHeight();
                        if(height == flexMinHeight){
                            flexPulling = false;
                        }
                        redirectedToChild = false;
                    }else{
                        // Finger moving down (dy > 0) lowers the offset and expands the header;
                        // scrollTo clamps the result.
                        scrollBy(0, (int) -dy);
                        // Reaching stuck while moving up replays the event as DOWN so the inner
                        // view starts its own gesture and keeps scrolling; the flag is reset so a
                        // later downward drag can hand back.
                        if (getScrollY() == topViewScrollRange && dy < 0) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            dispatchTouchEvent(event);
                            innerScrollTakenOver = false;
                            redirectedToChild = true;
                        } else if(getScrollY() > topViewScrollRange && dy > 0) {
                            redirectedToChild = false;
                        }
                    }
                }
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is in pixels per second, capped at maxFlingVelocity. It is negated
                // because a downward finger (positive) must lower the offset.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    flingTopView(-velocityY);
                }
                releaseVelocityTracker();
                if(flexPulling){
                    animateFlexBack();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocityTracker();
                // CANCEL aborts any fling instead of starting one.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if(flexPulling){
                    animateFlexBack();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void cancelFlexAnimation() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    /**
     * Animates from the header's current height down to flexMinHeight, setting flexView each frame
     * and recomputing the range through updateTopViewHeight. Duration is 5 ms per excess pixel,
     * capped at 200: 30px gives 150 ms.
     */
    private void animateFlexBack() {
        cancelFlexAnimation();
        heightAnimator = ValueAnimator.ofInt(topView.getHeight(), flexMinHeight);
        heightAnimator.addUpdateListener((valueAnimator) -> {
            if (topView != null) {
                flexView.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                flexView.requestLayout();
                updateTopViewHeight();
            }
        });
        heightAnimator.setDuration(Math.min((topView.getHeight() - flexMinHeight) * 5, 200));
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
    }

    /**
     * 执行一个滑动
     *
     * @param velocityY 滑动的速度。手离开屏幕前的一瞬间的速度
     */
    public void flingTopView(int velocityY) {
        // The fling is bounded to offsets 0 through topViewScrollRange; computeScroll applies each
        // step.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewScrollRange);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if(y < 0){
            y = 0;
        }
        if(y > topViewScrollRange){
            y = topViewScrollRange;
        }
        if(y != getScrollY()){
            super.scrollTo(x, y);
        }
        stuck = getScrollY() == topViewScrollRange;
        if (stickStateListener != null) {
            stickStateListener.onStickStateChanged(stuck);
            if (!flexPulling) {
                stickStateListener.onScrollFractionChanged((float)getScrollY() / topViewScrollRange);
            }
        }
    }

    /**
     * 当Scroller需要为执行滚动估算一个新位置的时候，这个方法被调用。
     * 一个典型的实现是使用 getCurrX() 和 getCurrY() 方法去获取当前的位置并且可能去执行一些额外的操作.
     * 调用invalidate() 方法以强制一个重新绘制
     */
    @Override
    public void computeScroll() {
        // Each frame's scroller Y goes through scrollTo for clamping and notification; invalidate
        // keeps frames coming until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void ensureVelocityTracker(){
        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker(){
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public boolean isStuck() {
        return stuck;
    }

    public int getStickOffset() {
        return stickOffset;
    }

    public void setStickOffset(int offset) {
        // Only stores the value; the range and pager height change on the next measure or
        // setTopViewHeight.
        this.stickOffset = offset;
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        stickStateListener = listener;
    }
}

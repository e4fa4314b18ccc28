/*
 * Adds pinch zoom, snap-back and tap zones on top of OverScrollLayout's scrolling. The single
 * child is laid out at its measured size times the scale, and dispatchDraw scales the canvas to
 * match. A pinch saves the start scale, scroll and focus point, then applyScale clamps each new
 * scale and adjusts the scroll so the focus point stays put. On release the scale animates back
 * into 1 to 2.5. Taps scroll by two thirds of the height or toggle the menu through the abstract
 * hooks, and finished gestures schedule an auto hide.
 */
package com.sina.app.comicreader.comic.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.sina.app.comicreader.image.DisplayUtils;

/**
 * Layout with zoom-type touch event.
 */

abstract class ZoomableLayout extends OverScrollLayout {
    /** 5F/2F Scale for snapping to the initial scale  with 1F较大值*/
    private final float snapMaxScale = 2.5f;
    /** Scale for snapping to the initial scale with 1F较小值*/
    private final float snapMinScale = 1f;
    /** 25F/8F Scale  the maximum scale of the image*/
    private final float maxScale = 3.125f;
    /** 3F/4F Scale the minimum scale of the image*/
    private final float minScale = 0.75f;
    /** Current layout scale当前缩放尺度*/
    private float scale = 1f;

    /** The touch point. */
    private PointF touchPoint;
    /** The gesture detector to use. */
    private GestureDetector gestureDetector;
    /** The scale gesture detector to use. */
    private ScaleGestureDetector scaleDetector;

    /**
     * scaling runs from onScaleBegin until the next up or cancel event; animating covers a snap
     * animation. Together they make isBusy, which blocks auto hide.
     */
    private boolean scaling;
    private boolean animating;

    /**
     * Captured at pinch start and read by applyScale, including during snap animations, so every
     * scroll is worked out from this start point.
     */
    private float startScale;
    private int startScrollX;
    private int startScrollY;
    private float focusX;
    private float focusY;

    /**
     * While hiding is disabled, a visible menu ignores further visibility changes.
     */
    private boolean menuHideEnabled = true;
    private boolean menuVisible = false;

    public ZoomableLayout(Context context) {
        super(context);

        initDetectors();
    }

    /**
     * Init zoom detectors.
     */
    private void initDetectors() {
        touchPoint = new PointF();
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * @return The current scale
     */
    public float getScale() {
        return scale;
    }

    public boolean isBusy() {
        return scaling || animating;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save and restore keep the scale from leaking into later drawing. Below scale 1 the
        // content is shifted to centre it: width 1000 at 0.75 shifts by 125, so the 750-wide
        // content spans 125 to 875.
        final int saveCount = canvas.save();
        if (scale < 1) {
            canvas.translate((1 - scale) * getWidth() / 2.0f, 0.0f);
        }
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a snap animation each event is turned into a cancel, so both detectors drop any
        // gesture in progress, and it is consumed.
        if (animating) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            scaleDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
            return true;
        }
        // The scale detector sees every event first so onScaleBegin can set scaling before the
        // checks below.
        scaleDetector.onTouchEvent(ev);
        if (scaling) {
            // On release the scale snaps: below 1 back to 1, above 2.5 down to 2.5, otherwise only
            // the auto hide is scheduled.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scaling = false;
                if (scale < 1) {
                    animateToScale(1);
                } else if (scale > 5f / 2f) {
                    animateToScale(5f / 2f);
                } else {
                    scheduleAutoHide();
                }
            }
            return true;
        }
        //惯性滑动时不处理手势
        if (!isFlinging()) {
            // Taps are not detected while isFlinging reports true, so a touch during a fling does
            // not trigger a tap zone; scrolling still goes to the superclass.
            gestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutContent(scale);
    }

    /**
     * Layout the content based on the scale.
     *
     * @param scale the scale to use.
     */
    private void layoutContent(float scale) {
        // At scale 1 or more the child is laid out enlarged, so 1080 by 5000 at scale 2 becomes
        // 2160 by 10000 and the scroll range covers it. Below 1 it only returns to its measured
        // size, since the shrinking is done in dispatchDraw.
        if (scale >= 1) {
            getChildAt(0).layout(0, 0, Math.round(getChildAt(0).getMeasuredWidth() * scale),
                    Math.round(getChildAt(0).getMeasuredHeight() * scale));
        } else if (getChildAt(0).getWidth() > getChildAt(0).getMeasuredWidth()) {
            getChildAt(0).layout(0, 0, getChildAt(0).getMeasuredWidth(),
                    Math.round(getChildAt(0).getMeasuredHeight()));
        }
    }

    /**
     * 保存焦点状态
     * @param startScale 起始点缩放大小
     * @param startScrollX 起始点x方向scrollx
     * @param startScrollY 起始点y方向scrolly
     * @param focusX 焦点x
     * @param focusY 焦点y
     */
    private void saveFocusState(float startScale, int startScrollX, int startScrollY, float focusX, float focusY) {
        this.startScale = startScale;
        this.startScrollX = startScrollX;
        this.startScrollY = startScrollY;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    /**
     * Animate to a given scale.
     *
     * @param finalScale the final scale.
     */
    private void animateToScale(float finalScale) {
        animating = true;

        // Runs for 300 ms from the current scale, each frame going through applyScale with the
        // focus state from the last pinch.
        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(scale, finalScale);
        scaleAnimator.setDuration(300);

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyScale((Float) animation.getAnimatedValue());
            }
        });
        scaleAnimator.addListener(animatorListener2);
        scaleAnimator.start();
    }

    /**
     * Transform the view scale and scroll to a new scale.
     *
     * @param newScale The new scale.
     */
    private void applyScale(float newScale) {
        // Clamped to 0.75 to 3.125; an unchanged scale skips layout and scrolling.
        newScale = Math.max(minScale, Math.min(newScale, maxScale));
        if (scale == newScale) {
            return;
        }
        layoutContent(newScale);

        // Keeps the content under the focus point fixed: with focusY 500, startScrollY 1000,
        // startScale 1 and newScale 2, the new scroll is (500 + 1000) * 2 - 500 = 2500. The y
        // scroll is replaced by maxScrollY when the viewport bottom would pass the scaled child
        // height.
        int newScrollY = (int) ((focusY + startScrollY) * newScale / startScale - focusY);
        int maxScrollY = (int) (getChildAt(0).getHeight() * newScale - getHeight());

        scrollTo(
                (int) ((focusX + startScrollX) * newScale / startScale - focusX),
                getHeight() + newScrollY > getChildAt(0).getHeight() * newScale ? maxScrollY : newScrollY
        );
        postInvalidate();

        // The field is set last, after scrolling, and the redraw posted above then uses it.
        scale = newScale;
    }

    /**
     * Schedule auto hidden.
     */
    private void scheduleAutoHide() {
        // Removing before posting keeps at most one hide task queued.
        if (isBusy())
            return;

        removeCallbacks(autoHideTask);
        post(autoHideTask);
    }

    /**
     * Task to run when auto hide the menu
     */
    Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // Busy is checked again when the task runs, since a gesture may have started after it
            // was posted.
            if (!isBusy() && !DisplayUtils.shouldKeepMenu(getContext())) {
                hideMenu();
            }
        }
    };

    /**
     * Show the menu.
     *
     * @param visible true to show the menu.
     * @param animate true if the method should animate the menu.
     */
    abstract void onMenuVisibilityChanged(boolean visible, boolean animate);

    /**
     * Hides the menu.
     */
    abstract void hideMenu();

    public boolean getMenuHideEnabled() {
        return menuHideEnabled;
    }

    public void setMenuHideEnable(boolean enable) {
        menuHideEnabled = enable;
    }

    public void setMenuVisible(boolean visible, boolean animate) {
        // The hook only runs when animate is true and either hiding is enabled or the menu is
        // being shown; otherwise only the flag changes.
        if (!menuHideEnabled && menuVisible) {
            return;
        }

        if (menuVisible == visible) {
            return;
        }
        menuVisible = visible;

        if (animate && (menuHideEnabled || visible)) {
            onMenuVisibilityChanged(visible, animate);
        }
    }

    /**
     * Ending or cancelling a snap clears animating and schedules the auto hide.
     */
    Animator.AnimatorListener animatorListener2 = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            scheduleAutoHide();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
            scheduleAutoHide();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The superclass returns false, so the detector keeps measuring the factor from the
            // span at gesture start, which is why it multiplies startScale.
            if (detector.getScaleFactor() != 1) {
                applyScale(startScale * detector.getScaleFactor());
            }
            return super.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Setting scaling here makes onTouchEvent consume events until the fingers lift.
            saveFocusState(scale, getScrollX(), getScrollY(), detector.getFocusX(), detector.getFocusY());
            scaling = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 响应双击，和confirm里面的逻辑是一样的，也就是这里实现和onSingleTap一样的逻辑即可
         *
         * @param ev 双击事件
         * @return 是否处理该事件
         */
        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            // A double tap runs the same tap-zone logic as a single tap.
            onSingleTapConfirmed(ev);
            return false;
        }

        /**
         * 点击屏幕之后响应
         *
         * @param e 点击事件
         * @return 该事件是否已处理完
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //判断点了上中下哪个区域，如果上下区域，就滑动当前Activity页
            if (!isFlinging()) {
                // The top and bottom zones are each 2/7 of the height in integer pixels: at height
                // 1400, y up to 400 scrolls up, y from 1000 scrolls down, and anything between
                // toggles the menu.
                int sh = getHeight() * 2 / 7;
                if (e.getY() <= sh) {//上
                    smoothScrollBy((int) (-getHeight() * 2f / 3f), -1);
                    setMenuVisible(true, true);
                } else if (e.getY() >= getHeight() - sh) {//下
                    smoothScrollBy((int) (getHeight() * 2f / 3f), -1);
                    setMenuVisible(false, true);
                } else {//中
                    setMenuVisible(!menuVisible, true);
                }
            }
            return false;
        }
    }
}

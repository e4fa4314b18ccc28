/*
 * Container that scrolls its first child in both axes, and the child may be larger than the
 * container. Dragging is turned into scrollBy, and on release a fast enough finger speed starts an
 * OverScroller fling that computeScroll moves forward frame by frame. smoothScrollBy runs a
 * ValueAnimator instead. Every route ends in scrollTo, which clamps the offset to the child's
 * bounds. The dragging and flinging flags and the animator tell getScrollState which state
 * applies. When a drag, fling or animation ends, onScrollChanged is called with the final offset
 * so that overriding code learns the scroll has settled.
 */
package com.sina.app.comicreader.comic.list;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.sina.app.comicreader.comic.base.ScrollState;

public class OverScrollLayout extends FrameLayout {

    private OverScroller scroller;
    private VelocityTracker velocityTracker;

    private int minFlingVelocity;
    private int maxFlingVelocity;
    protected int touchSlop;

    protected float lastX;
    protected float lastY;

    private Animator.AnimatorListener animatorListener;

    private int lastTouchScrollX;
    private int lastTouchScrollY;

    private int lastFlingX;
    private int lastFlingY;

    private boolean dragging = false;
    private boolean flinging = false;
    /**
     * Offset added to every fling frame, because the scroller's own coordinates do not include
     * shifts made while it runs.
     */
    private int pendingScrollY = 0;
    /**
     * Non-null only while an animation from smoothScrollBy is live; the shared listener clears it.
     */
    private ValueAnimator scrollAnimator = null;

    public OverScrollLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context c) {
        scroller = new OverScroller(c);
        velocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(c).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(c).getScaledMinimumFlingVelocity();
    }

    // Children are measured unconstrained so they can be larger than this layout.
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // This also measures the child unconstrained: the margin sums are passed as the spec size,
        // but the mode is UNSPECIFIED.
        final ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, each frame applies its position plus any pending offset
        // and asks for another frame.
        if (scroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            lastFlingX = scroller.getCurrX();
            lastFlingY = scroller.getCurrY();

            scrollTo(x, pendingScrollY != 0 ? y + pendingScrollY : y);

            postInvalidate();
        } else if (flinging) {
            pendingScrollY = 0;
            flinging = false;
            onScrollChanged(
                    getScrollX(), getScrollY(),
                    scroller.getStartX(), scroller.getStartY()
            );
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With no child, scroll requests are ignored.
        if (getChildCount() > 0) {
            View child = getChildAt(0);

            // Both axes are clamped to the space left after padding, so the child's edge never
            // goes past the container.
            x = clampScroll(x,
                    getWidth() - getPaddingRight() - getPaddingLeft(),
                    child.getWidth());
            y = clampScroll(y,
                    getHeight() - getPaddingBottom() - getPaddingTop(),
                    child.getHeight());

            // super.scrollTo is skipped when nothing changed, so no scroll-change event fires for
            // that call.
            if (x != getScrollX() || y != getScrollY()) {
                super.scrollTo(x, y);
            }
        }
    }

    // While a fling runs, the offset is added to the scroller position in computeScroll.
    public void scrollDeferred(int delta) {
        if (!scroller.isFinished()) {
            pendingScrollY = delta;
        } else {
            scrollBy(0, delta);
            pendingScrollY = 0;
        }
    }

    public void smoothScrollBy(int d, int duration) {
        // Any fling and any earlier animation are stopped first, so only one source moves the
        // scroll.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        cancelAnimation();

        scrollAnimator = ValueAnimator.ofInt(0, d);
        // A negative duration falls back to 300 ms.
        scrollAnimator.setDuration(duration < 0 ? 300 : duration);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            int lastValue = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the change since the last frame is applied, so the whole run adds d to the
                // current offset even if it moves meanwhile; for d = 300 with frames at 120 and
                // 300, the steps are 120 and then 180.
                scrollTo(getScrollX(), (Integer) animation.getAnimatedValue() - lastValue +
                        getScrollY());
                lastValue = (Integer) animation.getAnimatedValue();
            }
        });
        scrollAnimator.addListener(getAnimatorListener());
        scrollAnimator.start();
    }

    public void cancelAnimation() {
        if (scrollAnimator != null && scrollAnimator.isStarted()) {
            scrollAnimator.cancel();
        }
    }

    public void fling(int velocityX, int velocityY) {
        if (getChildCount() > 0) {
            flinging = true;
            final int height = getHeight() - getPaddingBottom() - getPaddingTop();
            // Despite its name, maxHeight holds the inner width and is used as the horizontal
            // limit.
            final int maxHeight = getWidth() - getPaddingLeft() - getPaddingRight();
            final int bottom = getChildAt(0).getHeight();
            final int right = getChildAt(0).getWidth();

            lastFlingX = getScrollX();
            lastFlingY = getScrollY();
            // Fling limits run from 0 to child size minus inner size on each axis, and never go
            // below 0 when the child is smaller.
            scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, Math.max(0, right - maxHeight), 0, Math.max(0, bottom - height));

            postInvalidate();
        }
    }

    public boolean isAnimating() {
        return scrollAnimator != null && scrollAnimator.isStarted();
    }

    public boolean isFlinging() {
        return flinging;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isIdle() {
        return !isDragging() && !isFlinging() && !isAnimating();
    }

    public int getScrollState() {
        if (isDragging()) {
            return ScrollState.DRAGGING;
        } else if (isFlinging() || isAnimating()) {
            return ScrollState.SETTLING;
        } else {
            return ScrollState.IDLE;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch-down stops any fling or animation so that the finger takes control at
                // once, and it resets the velocity tracker and the reference point.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                cancelAnimation();

                velocityTracker.clear();
                velocityTracker.addMovement(ev);

                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final int dy = (int) Math.abs(ev.getY() - lastY);
                final int dx = (int) Math.abs(x - lastX);

                // Movement past the touch slop on either axis steals the gesture from the children
                // by returning true, and later events go to onTouchEvent.
                if (dy > touchSlop || dx > touchSlop) {
                    dragging = true;
                    velocityTracker.addMovement(ev);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                velocityTracker.clear();
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for a down event keeps the following move and up events coming to
                // this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                lastTouchScrollX = getScrollX();
                lastTouchScrollY = getScrollY();

                final float x = ev.getX();
                final float y = ev.getY();
                final float dy = lastY - y;
                // The difference is last minus current, so moving the finger up gives a positive
                // dy and raises scrollY.
                final float dx = lastX - x;

                if (!dragging && (Math.abs(dy) > touchSlop || Math.abs(dx) > touchSlop)) {
                    dragging = true;
                }

                if (dragging) {
                    scrollBy((int) dx, (int) dy);
                    // The reference point moves only while dragging, so the slop is measured from
                    // the down position until the drag starts.
                    lastX = x;
                    lastY = y;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                onScrollChanged(
                        getScrollX(), getScrollY(),
                        getScrollX(), getScrollY()
                );
                break;

            case MotionEvent.ACTION_UP:
                final boolean wasDragging = dragging;
                dragging = false;
                // Velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                int vX = (int) velocityTracker.getXVelocity();
                int vY = (int) velocityTracker.getYVelocity();
                if (Math.abs(vX) > minFlingVelocity || Math.abs(vY) > minFlingVelocity) {
                    // Velocities are negated because the content moves opposite to the finger; a
                    // slow release after a drag only reports the settle.
                    fling(-vX, -vY);
                } else if (wasDragging) {
                    onScrollChanged(
                            getScrollX(), getScrollY(),
                            getScrollX(), getScrollY()
                    );
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Created once and shared by all scroll animations; both end and cancel clear scrollAnimator,
     * so isAnimating turns false before the settle is reported.
     */
    private Animator.AnimatorListener getAnimatorListener() {
        if (animatorListener == null) {
            animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scrollAnimator = null;
                    onScrollChanged(
                            getScrollX(), getScrollY(),
                            getScrollX(), getScrollY()
                    );
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    scrollAnimator = null;
                    onScrollChanged(
                            getScrollX(), getScrollY(),
                            getScrollX(), getScrollY()
                    );
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };
        }
        return animatorListener;
    }


    private int clampScroll(int pending, int size, int childSize) {
        // A pending value below zero, or a child no larger than the space, gives 0; for example,
        // with size 800, child 2000 and pending 1500, 2300 is more than 2000, so the result is
        // 1200.
        if (size >= childSize || pending < 0) {
            return 0;
        } else if (size + pending > childSize) {
            return childSize - size;
        }
        return pending;
    }
}

/*
 * Scrolls danmaku bubbles from right to left over one image section. A linear ValueAnimator that
 * repeats almost without end drives the motion. Each update turns the animated value into the
 * pixels moved since the last update and invalidates the view. onDraw then asks DanmakuController
 * for the current danmaku and moves each one by that offset. While drawing, each danmaku's
 * showFull and showEnd flags are set, which the controller reads to start the next danmaku and
 * recycle finished ones. Nothing is drawn until setSection supplies a section. The animator is
 * created on the first draw, and visibility changes and detaching start, stop or release it.
 */
package com.sina.app.comicreader.tucao;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.image.DisplayUtils;

import java.util.List;

/**
 * description:  弹幕View
 */
public class DanmakuView extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * The sizes are static, so every instance shares them. They are computed once from the first
     * context's density.
     */
    private static int itemSize;
    private static int strokeWidth;
    private static int radius;
    private static int padding;
    private static int verticalPadding;
    private static int textSize;
    private static int edgeOffset;

    private DanmakuController controller;

    /**
     * 宿主
     */
    private DanmakuHost host;

    private ValueAnimator animator;

    private Paint paint;

    private Section section;

    /**
     * offset is the pixels moved since the previous animation update, and a lastValue of -1 means
     * there is no previous value yet.
     */
    private float offset = 0;
    private float lastValue = -1;

    private RectF bounds = new RectF();

    /**
     * Records whether the last frame painted any danmaku, so one more redraw can erase them after
     * danmaku are disabled.
     */
    private boolean drawn = false;

    public DanmakuView(Context context) {
        super(context);
        init(context);
    }

    private Rect clipRect = new Rect();


    /**
     * 截取弹幕
     *
     * @param top    显示区域的顶部
     * @param bottom 显示区域的底部
     * @param right  显示区域的右边界
     */
    public void setClipBounds(int top, int bottom, int right) {
        // Danmaku are drawn only inside this rectangle.
        clipRect.set(0, top, right, bottom);
    }

    private void init(Context context) {
        host = DanmakuHost.from(context);
        controller = new DanmakuController(host);

        if (textSize == 0) {
            textSize = DisplayUtils.dpToPx(context, 14);
            itemSize = DisplayUtils.dpToPx(context, 40);
            strokeWidth = DisplayUtils.dpToPx(context, 2);
            radius = DisplayUtils.dpToPx(context, 4);
            verticalPadding = DisplayUtils.dpToPx(context, 6);
            padding = DisplayUtils.dpToPx(context, 6);
            edgeOffset = DisplayUtils.dpToPx(context, 24);
        }

        // Calling super skips the overridden setVisibility, so no animation logic runs during
        // construction.
        super.setVisibility(INVISIBLE);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);
        // A plain View skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(textSize);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setSection(Section section) {
        this.section = section;
        controller.updateSection(section);
        // An empty clip hides all danmaku until setClipBounds is called for the new section.
        clipRect.set(0, 0, 0, 0);
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current visibility is ignored, so the animation is not restarted.
        if (visibility == getVisibility()) {
            return;
        }
        super.setVisibility(visibility);

        if (visibility != VISIBLE) {
            stopAnimation();
        } else {
            if (section != null) {
                startAnimation();
            }
        }
    }

    /**
     * Resetting offset and lastValue keeps the first update after a start from making the danmaku
     * jump.
     */
    public void startAnimation() {
        if (animator != null && !animator.isStarted()) {
            offset = 0;
            lastValue = -1;
            if (animator.getListeners() == null || !animator.getListeners().isEmpty()) {
                animator.addUpdateListener(this);
                animator.addListener(this);
            }
            animator.start();
        }
    }

    /**
     * Listeners are removed before cancel because cancelling also calls onAnimationEnd, which here
     * would start the animator again. resetVisible then releases the avatars of the danmaku on
     * screen.
     */
    public void stopAnimation() {
        if (animator != null && animator.isStarted()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            controller.resetVisible();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (section != null) {
            if (animator == null) {
                // The animator is created here and not in init, because getWidth is known only
                // after layout.
                createAnimator();
            }
            // Called even when danmaku are disabled, because collecting also recycles finished
            // danmaku and requests further pages.
            List<Danmaku> items = controller.collectVisible();
            if (host.isEnabled() && !items.isEmpty()) {
                drawn = true;

                canvas.save();
                canvas.clipRect(clipRect);

                for (Danmaku item : items) {
                    drawDanmaku(item, canvas);
                }

                canvas.restore();
            } else {
                drawn = false;
            }
        } else {
            drawn = false;
        }
    }

    private void drawDanmaku(Danmaku item, Canvas canvas) {
        // curX starts at -1, so a new danmaku begins just past the right edge.
        item.curX += offset;

        float startX = getWidth() - item.curX;
        // item.y is measured from the middle of the original image height. For example, with
        // originalHeight 1000, a view height of 500 and y = -200, startY = 0.5 * 300 = 150, which
        // is then clamped inside the vertical padding.
        float startY = (float) getHeight() / section.originalHeight * (item.y + section.originalHeight / 2);
        if (startY < getPaddingTop()) {
            startY = getPaddingTop();
        }
        if (startY + itemSize > getHeight() - getPaddingBottom()) {
            startY = getHeight() - getPaddingBottom() - itemSize;
        }

        // Centers the text in the item's height. ascent is negative, so subtracting it moves from
        // the top of the text to its baseline.
        float baseline = (itemSize - (paint.descent() - paint.ascent())) / 2 + startY - paint.ascent();

        // 绘制背景
        paint.setColor(0x99000000);
        paint.setStyle(Paint.Style.FILL);
        // The bubble starts at the avatar's center, so the avatar covers its left end. It ends one
        // padding past the text and is inset by verticalPadding at the top and bottom.
        bounds.set(startX + itemSize / 2, startY + verticalPadding, startX + itemSize + padding + paint.measureText(item.msg) + padding, startY + itemSize - verticalPadding);
        canvas.drawRoundRect(bounds, radius, radius, paint);

        // 更改标识
        if (bounds.right + edgeOffset < getWidth()) {
            item.showFull = true;
        }
        if (bounds.right < 0) {
            item.showEnd = true;
        }

        // 绘制头像
        Drawable avatarDrawable = host.getAvatarCache().getAvatar(getContext(), item, itemSize);
        avatarDrawable.setBounds((int) startX, (int) startY, (int) startX + itemSize, (int) startY + itemSize);
        avatarDrawable.draw(canvas);

        // 绘制文字
        paint.setColor(0xffffffff);
        canvas.drawText(item.msg, startX + itemSize + padding, baseline, paint);

        // 绘制边框
        paint.setStyle(Paint.Style.STROKE);
        // Drawn last, in the white set for the text, so the ring lies over the avatar. The style
        // stays STROKE until the next item sets FILL again.
        canvas.drawCircle(startX + itemSize / 2, startY + itemSize / 2, itemSize / 2, paint);
    }

    private void createAnimator() {
        // The value runs from 0 to the width in 5000 ms, so each danmaku moves one view width
        // every 5 seconds.
        animator = ValueAnimator.ofFloat(0, getWidth()).setDuration(5000);
        animator.setRepeatCount(100000000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        offset = 0;
        lastValue = -1;
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float current = (float) animation.getAnimatedValue();

        if (lastValue >= 0) {
            if (current < lastValue) {
                // A smaller value means the animation restarted, so the movement is the rest of
                // the width plus the new value. For example, with a width of 1000, a last value of
                // 990 and a current value of 15, the offset is 25.
                offset = getWidth() - lastValue + current;
            } else {
                offset = current - lastValue;
            }
        } else {
            offset = 0;
        }

        lastValue = current;

        // While disabled the animation keeps running, but it redraws only once to erase what was
        // drawn, and it keeps resetting the visible danmaku.
        if (host.isEnabled()) {
            invalidate();
        } else {
            if (drawn) {
                invalidate();
            }
            if (controller != null) {
                controller.resetVisible();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        offset = 0;
        lastValue = 0;
        // Restarting here keeps the scrolling going if the repeats ever run out.
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the section and stops the animator, so a reattached view shows nothing
        // until setSection is called again.
        releaseAnimator();
    }

    private void releaseAnimator() {
        section = null;
        controller.updateSection(null);

        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}

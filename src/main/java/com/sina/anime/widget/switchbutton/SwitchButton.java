/*
 * Draws the whole switch in onDraw from one value, thumbFraction, which setChecked either sets at
 * once or animates over 200 ms. onDraw takes both the knob's x and the track colour from that
 * value, so during a toggle the track fades between the off and on colours as the knob slides. A
 * tap reaches setChecked through CompoundButton's toggle. The default size is 50 by 30 dp, which
 * the parent's measure spec may override.
 */
package com.sina.anime.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.kanmanhuan.migu.R;

/**
 * On/off switch: a rounded track, accent coloured when on and grey when off, with a white knob
 * that slides to the right when on. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final int onColor;
    private final int offColor;
    /**
     * Knob position: 0 at the left (off), 1 at the right (on).
     */
    private float thumbFraction;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Removes the inherited button drawable and background so only the track and knob from
        // onDraw show.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        onColor = ContextCompat.getColor(context, R.color.switch_button_on);
        offColor = ContextCompat.getColor(context, R.color.switch_button_off);
        thumbPaint.setColor(0xFFFFFFFF);
        // Places the knob to match a checked state the super constructor may already have applied,
        // because setChecked skipped that work while the fields were unset.
        thumbFraction = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked changes the state; an unchanged state snaps the knob
        // instead of animating it.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // Called by the super constructor before the fields exist.
        if (trackPaint == null) return;
        float target = checked ? 1f : 0f;
        // Cancels a running slide so two animators never write thumbFraction at once.
        if (animator != null) animator.cancel();
        // Without a window or a width there is nothing to see move, so the knob jumps to its end.
        if (!changed || !isAttachedToWindow() || getWidth() == 0) {
            thumbFraction = target;
            invalidate();
            return;
        }
        // Starting from the current fraction, for example 0.4 after a cancelled slide to on, makes
        // a reversed toggle slide back from where the knob actually is.
        animator = ValueAnimator.ofFloat(thumbFraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            thumbFraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 100 by 60 px; resolveSize keeps that unless the spec is
        // EXACTLY or a smaller AT_MOST.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A radius of half the height makes both ends of the track full semicircles.
        float radius = height / 2f;
        trackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        trackPaint.setColor(blend(offColor, onColor, thumbFraction));
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        // The knob is inset by 8 % of the height: with a height of 60 the radius is 30 and the
        // knob radius is 30 minus 4.8, or 25.2.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        // The centre runs from radius to width minus radius: with a width of 100 and a radius of
        // 30, cx moves from 30 to 70, plus left padding.
        float cx = getPaddingLeft() + radius + (width - 2 * radius) * thumbFraction;
        canvas.drawCircle(cx, getPaddingTop() + radius, thumbRadius, thumbPaint);
    }

    /**
     * Interpolates each 8-bit channel, alpha included. A fraction of 0 gives from and 1 gives to;
     * a channel going from 0 to 255 at 0.5 gives 127, because the cast truncates.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

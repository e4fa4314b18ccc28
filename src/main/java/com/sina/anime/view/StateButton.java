package com.sina.anime.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.kanmanhuan.migu.R;

/**
 * Button whose text colour, background colour and outline follow three states: normal, pressed
 * (also used while selected) and unable (disabled). It can also show a small red dot at its top
 * right corner.
 */
public class StateButton extends AppCompatButton {

    private static final int[] STATE_UNABLE = {-android.R.attr.state_enabled};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_NORMAL = {};

    private int normalTextColor;
    private int pressedTextColor;
    private int unableTextColor;
    private int normalStrokeColor;
    private int pressedStrokeColor;
    private int unableStrokeColor;
    private int normalStrokeWidth;
    private int pressedStrokeWidth;
    private int unableStrokeWidth;
    private final GradientDrawable normalBackground = new GradientDrawable();
    private final GradientDrawable pressedBackground = new GradientDrawable();
    private final GradientDrawable unableBackground = new GradientDrawable();
    private float radius;
    private boolean round;
    private boolean redDotShown;
    private final Paint redDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        // No default button style: the look comes from the state colours below.
        this(context, attrs, 0);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        setClickable(true);
        int textColor = getCurrentTextColor();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        normalTextColor = a.getColor(R.styleable.StateButton_normalTextColor, textColor);
        pressedTextColor = a.getColor(R.styleable.StateButton_pressedTextColor, normalTextColor);
        unableTextColor = a.getColor(R.styleable.StateButton_unableTextColor, normalTextColor);
        int normalBackgroundColor = a.getColor(R.styleable.StateButton_normalBackgroundColor, 0);
        normalBackground.setColor(normalBackgroundColor);
        pressedBackground.setColor(a.getColor(R.styleable.StateButton_pressedBackgroundColor, normalBackgroundColor));
        unableBackground.setColor(a.getColor(R.styleable.StateButton_unableBackgroundColor, normalBackgroundColor));
        normalStrokeColor = a.getColor(R.styleable.StateButton_normalStrokeColor, 0);
        pressedStrokeColor = a.getColor(R.styleable.StateButton_pressedStrokeColor, normalStrokeColor);
        unableStrokeColor = a.getColor(R.styleable.StateButton_unableStrokeColor, normalStrokeColor);
        normalStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_normalStrokeWidth, 0);
        pressedStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_pressedStrokeWidth, normalStrokeWidth);
        unableStrokeWidth = a.getDimensionPixelSize(R.styleable.StateButton_unableStrokeWidth, normalStrokeWidth);
        radius = a.getDimension(R.styleable.StateButton_stateRadius, 0);
        round = a.getBoolean(R.styleable.StateButton_stateRound, false);
        a.recycle();

        redDotPaint.setColor(0xFFFF3B30);
        updateStrokes();
        updateRadius();
        StateListDrawable background = new StateListDrawable();
        background.addState(STATE_UNABLE, unableBackground);
        background.addState(STATE_PRESSED, pressedBackground);
        background.addState(STATE_SELECTED, pressedBackground);
        background.addState(STATE_NORMAL, normalBackground);
        setBackgroundDrawable(background);
        updateTextColors();
    }

    private void updateTextColors() {
        setTextColor(new ColorStateList(new int[][]{STATE_UNABLE, STATE_PRESSED, STATE_SELECTED, STATE_NORMAL},
                new int[]{unableTextColor, pressedTextColor, pressedTextColor, normalTextColor}));
    }

    private void updateStrokes() {
        normalBackground.setStroke(normalStrokeWidth, normalStrokeColor);
        pressedBackground.setStroke(pressedStrokeWidth, pressedStrokeColor);
        unableBackground.setStroke(unableStrokeWidth, unableStrokeColor);
    }

    private void updateRadius() {
        // A round button has half its height as corner radius.
        float r = round ? getHeight() / 2f : radius;
        normalBackground.setCornerRadius(r);
        pressedBackground.setCornerRadius(r);
        unableBackground.setCornerRadius(r);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (round) updateRadius();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        updateTextColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        updateTextColors();
    }

    public void setUnableTextColor(int color) {
        unableTextColor = color;
        updateTextColors();
    }

    public void setStateTextColor(int normal, int pressed, int unable) {
        normalTextColor = normal;
        pressedTextColor = pressed;
        unableTextColor = unable;
        updateTextColors();
    }

    /**
     * Same as setStateTextColor.
     */
    public void setTextColors(int normal, int pressed, int unable) {
        setStateTextColor(normal, pressed, unable);
    }

    public void setNormalBackgroundColor(int color) {
        normalBackground.setColor(color);
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackground.setColor(color);
    }

    public void setUnableBackgroundColor(int color) {
        unableBackground.setColor(color);
    }

    public void setStateBackgroundColor(int normal, int pressed, int unable) {
        normalBackground.setColor(normal);
        pressedBackground.setColor(pressed);
        unableBackground.setColor(unable);
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        updateStrokes();
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        updateStrokes();
    }

    public void setUnableStrokeColor(int color) {
        unableStrokeColor = color;
        updateStrokes();
    }

    public void setStateStrokeColor(int normal, int pressed, int unable) {
        normalStrokeColor = normal;
        pressedStrokeColor = pressed;
        unableStrokeColor = unable;
        updateStrokes();
    }

    public void setNormalStrokeWidth(int width) {
        normalStrokeWidth = width;
        updateStrokes();
    }

    public void setPressedStrokeWidth(int width) {
        pressedStrokeWidth = width;
        updateStrokes();
    }

    public void setStateStrokeWidth(int normal, int pressed, int unable) {
        normalStrokeWidth = normal;
        pressedStrokeWidth = pressed;
        unableStrokeWidth = unable;
        updateStrokes();
    }

    public void showRedDot() {
        redDotShown = true;
        invalidate();
    }

    public void hideRedDot() {
        redDotShown = false;
        invalidate();
    }

    public boolean isRedDotShown() {
        return redDotShown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redDotShown) {
            float dotRadius = 3 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - getPaddingRight() / 2f - dotRadius, getPaddingTop() / 2f + dotRadius,
                    dotRadius, redDotPaint);
        }
    }
}

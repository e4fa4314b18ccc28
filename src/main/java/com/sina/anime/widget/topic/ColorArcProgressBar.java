/*
 * Draws a circular gauge made of a thin white background arc and a thicker colored progress arc,
 * both starting at the top. setCurrentValues clamps a value to 0..maxValue, turns it into degrees
 * with degreesPerUnit (sweepAngle / maxValue) and animates progressAngle linearly from its current
 * angle. onDraw reads progressAngle on every frame and keeps requesting redraws. The view's size
 * and arc rectangle come from the screen width in initView. resetProgress hides the progress arc
 * and zeroes the value and angle.
 */
package com.sina.anime.widget.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.sina.anime.R;

public class ColorArcProgressBar extends View {
    /**
     * 背景圆弧的宽度
     */
    private float bgArcWidth = dpToPx(2);
    /**
     * 进度宽度
     */
    private float progressWidth = dpToPx(10);
    /**
     * 外边距
     */
    private float outerMargin = dpToPx(13);
    /**
     * 内边距
     */
    private final int innerMargin = dpToPx(8);
    /**
     * 扇形所在椭圆的直径
     */
    private int diameter = 250;
    /**
     * 总弧度
     */
    private float sweepAngle = 270;
    /**
     * 进度弧度
     */
    private float progressAngle = 0;
    /**
     * dp 转为像素
     */
    private int dpToPx(float dp) {
        // Rounds half away from zero: density 2.75 and 2dp give 5.5 + 0.5 = 6. The field
        // initializers above can call this because they run after the View constructor has stored
        // the context.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp
                + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * 最大值
     */
    private float maxValue = 60;
    /**
     * 当前值
     */
    private float currentValue = 0.0f;
    /**
     * 与进度值的比例
     */
    private float degreesPerUnit;
    /**
     * 画扇形的矩形
     */
    private RectF arcRect;
    /**
     * Both paints are built once in initView, so the stroke widths they use are the ones in place
     * at construction.
     */
    private Paint bgPaint;
    private Paint progressPaint;
    private PaintFlagsDrawFilter drawFilter;
    // 进度动画
    private ValueAnimator animator = null;
    // 正在动画
    private boolean animating = false;


    /**
     * Without attributes, initAttributes never runs and degreesPerUnit stays 0, so setMaxValues
     * must be called before setCurrentValues can move the arc.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initView();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // This runs before initView so that the rectangle and the paints use the styled widths.
        initAttributes(context, attrs);
        initView();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ColorArcProgressBar);
        // Attributes are read by index in the styleable array, and each default matches the field
        // initializer.
        sweepAngle = attributes.getInteger(14, 270);
        bgArcWidth = attributes.getDimension(1, dpToPx(2));
        progressWidth = attributes.getDimension(6, dpToPx(10));
        currentValue = attributes.getFloat(2, 0);
        maxValue = attributes.getFloat(11, 60);
        // sweepAngle was read above, so degreesPerUnit uses the styled sweep; setCurrentValues
        // then starts the first animation.
        setMaxValues(maxValue);
        setCurrentValues(currentValue);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. With density 3 on a 1080px screen: 2*39 + 30 + 324 + 2*24
        // = 480px square.
        int width = (int) (outerMargin * 2 + progressWidth + diameter + innerMargin * 2);
        int height = (int) (outerMargin * 2 + progressWidth + diameter + innerMargin * 2);
        setMeasuredDimension(width, height);
    }

    private void initView() {
        // The diameter is 30% of the screen width, e.g. 1080 * 1.5 / 5 = 324.
        diameter = (int) (getScreenWidth() * 1.5 / 5.0);
        arcRect = new RectF();
        // Each edge is inset by outerMargin + half the stroke + innerMargin (39 + 15 + 24 = 78 in
        // the example above), so the thick stroke stays inside the measured box: 78 + 324 + 78 =
        // 480.
        arcRect.top = outerMargin + progressWidth / 2 + innerMargin;
        arcRect.left = outerMargin + progressWidth / 2 + innerMargin;
        arcRect.right = diameter + (outerMargin + progressWidth / 2 + innerMargin);
        arcRect.bottom = diameter + (outerMargin + progressWidth / 2 + innerMargin);
        // 背景圆弧
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);// 抗锯齿
        bgPaint.setStyle(Paint.Style.STROKE);// 空心效果
        bgPaint.setStrokeWidth(bgArcWidth);// 画笔宽度
        bgPaint.setColor(Color.parseColor("#FFFFFF"));// 边框颜色
        bgPaint.setStrokeCap(Paint.Cap.ROUND);// 圆角
        // 进度画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);// 抗锯齿
        progressPaint.setStyle(Paint.Style.STROKE);// 空心效果
        progressPaint.setStrokeCap(Paint.Cap.ROUND);// 圆角
        progressPaint.setStrokeWidth(progressWidth);// 画笔宽度
        progressPaint.setColor(getResources().getColor(com.kanmanhuan.migu.R.color.progress_bar_color));// 进度颜色
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);// 抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Android measures angles clockwise from three o'clock, so 270 starts both arcs at twelve
        // o'clock.
        canvas.drawArc(arcRect, 270, sweepAngle, false, bgPaint);
        if (animating)
            canvas.drawArc(arcRect, 270, progressAngle, false, progressPaint);
        // Requesting the next frame here is what lets the arc follow progressAngle, because the
        // animator listener never invalidates.
        invalidate();
    }

    /**
     * 设置最大值
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        // Example: 270 / 60 = 4.5 degrees per unit. In float math a maxValue of 0 makes this
        // infinite.
        this.degreesPerUnit = sweepAngle / maxValue;
    }

    /**
     * 设置当前值
     */
    public void setCurrentValues(float currentValue) {
        // Out-of-range input is clamped: 75 with max 60 becomes 60, and -5 becomes 0.
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }
        if (currentValue < 0) {
            currentValue = 0;
        }
        this.currentValue = currentValue;
        // The animation starts from the current angle. It lasts the truncated value in
        // milliseconds: 30 of 60 animates to 135 degrees over 30 ms, and 0 gives a zero-length
        // animation.
        startAnimation(progressAngle, currentValue * degreesPerUnit, (int) currentValue);
    }

    /**
     * 设置背景圆弧的宽度
     */
    public void setBgArcWidth(int bgArcWidth) {
        this.bgArcWidth = bgArcWidth;
    }

    /**
     * 设置进度的宽度
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * 扇形所在椭圆的直径
     */
    public void setDiameter(int diameter) {
        // Takes dp and stores pixels, while setBgArcWidth and setProgressWidth store raw values.
        // onMeasure reads the new diameter on the next measure pass.
        this.diameter = dpToPx(diameter);
    }

    private void startAnimation(float from, float to, int duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setTarget(progressAngle);
        animator.setInterpolator(new LinearInterpolator());
        // The listener writes the angle and recomputes currentValue from it (90 / 4.5 = 20). It
        // ignores updates while animating is false.
        animator.addUpdateListener(animation -> {
            if (!animating) {
                return;
            }
            progressAngle = (float) animation.getAnimatedValue();
            currentValue = progressAngle / degreesPerUnit;
        });
        animator.start();
        animating = true;
    }

    public void resetProgress() {
        if (animator != null) {
            // The flag is cleared before cancel and reverse so that any update they deliver is
            // dropped and progressAngle stays at 0.
            animating = false;
            animator.cancel();
            animator.reverse();
            animator = null;
            this.currentValue = 0;
            this.progressAngle = 0;
        }
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        assert wm != null;
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}

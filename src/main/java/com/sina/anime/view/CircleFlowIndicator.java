/*
 * Draws a row of circular page dots and highlights the one at the current index. The attribute
 * constructor reads colours, fill modes, radius, spacing and dot count, and initPaints then
 * chooses a fill or stroke style for each dot type. onDraw paints every dot and then the selected
 * dot on top, each ringed by a white 1dp stroke. onMeasure sizes the view from the radius, spacing
 * and count, and setCurrentIndex moves the highlight and redraws.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.ScreenUtils;

public class CircleFlowIndicator extends View {
    private float circleRadius = 5;
    private float normalRadius = circleRadius - 1;
    private float selectedRadius = circleRadius - 1;
    private float spacing = 4;
    private float indicatorOffset;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentIndex = 0;

    public CircleFlowIndicator(Context context) {
        super(context);
        initPaints(getResources().getColor(R.color.white), getResources().getColor(R.color.white), 1, 1);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.sina.anime.R.styleable.CircleFlowIndicator);

        int selected_fill = typedArray.getInt(1, 1);
        int selected_color = typedArray.getColor(0, getResources().getColor(R.color.white));
        int normal_fill = typedArray.getInt(6, 1);
        int normal_color = typedArray.getColor(5, getResources().getColor(R.color.white));
        circleRadius = typedArray.getDimension(2, 5);
        selectedRadius = circleRadius;
        normalRadius = circleRadius;
        spacing = typedArray.getDimension(8, 10);
        // Instance initialisers such as count = 2 run before this constructor body, so this value
        // from attribute index 3 (default 0) replaces that one. With count 0 the loop draws
        // nothing and only the selected dot appears.
        count = typedArray.getColor(3, 0);
        initPaints(selected_color, normal_color, selected_fill, normal_fill);
        indicatorOffset = ((float) ScreenUtils.getScreenWidth() - spacing) / 2;
    }

    private int count = 2;

    private void initPaints(int selected_color, int normal_color, int selected_fill, int normal_fill) {

        float strokeWidth = 0;
        // A normal_fill of 1 fills the dot and any other value strokes it. For a stroked dot the
        // radius shrinks by half the stroke width so the outline stays inside circleRadius.
        // Paint's default stroke width is 0, so 1/density is used instead: at density 2 that is
        // 0.5, which takes 0.25 off the radius.
        if (normal_fill != 1) {//不填充
            normalPaint.setStyle(Paint.Style.STROKE);
            strokeWidth = normalPaint.getStrokeWidth();
            if (strokeWidth == 0)
                strokeWidth = 1 / getResources().getDisplayMetrics().density;
            normalRadius = normalRadius - strokeWidth / 2f;
        } else {
            normalPaint.setStyle(Paint.Style.FILL);
        }
        normalPaint.setColor(normal_color);

        // The selected dot uses the opposite test: any nonzero selected_fill fills it, and only 0
        // strokes it.
        if (selected_fill != 0) {
            selectedPaint.setStyle(Paint.Style.FILL);

        } else {
            selectedPaint.setStyle(Paint.Style.STROKE);
            strokeWidth = normalPaint.getStrokeWidth();
            if (strokeWidth == 0)
                strokeWidth = 1 / getResources().getDisplayMetrics().density;
            selectedRadius = selectedRadius - strokeWidth / 2f;
        }
        selectedPaint.setColor(selected_color);

        strokePaint.setColor(getResources().getColor(R.color.white));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ScreenUtils.dpToPx(1f));
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            // Dot i is centred at paddingLeft + circleRadius + i*spacing, shifted 35px right and
            // 10px down. With padding 0, radius 5 and spacing 10, dot 2 lands at x = 5 + 20 + 35 =
            // 60.
            float cx = left + circleRadius + (i * spacing);
            canvas.drawCircle(cx + 10 + 5 * 5, getPaddingTop() + circleRadius + 10, normalRadius, normalPaint);
            canvas.drawCircle(left + circleRadius + (i * spacing) + 10 + 5 * 5, getPaddingTop() + circleRadius + 10, normalRadius, strokePaint);
        }

        // The selected dot is drawn after the loop so that it covers the normal dot in the same
        // slot, using the same position formula.
        float cy = getPaddingTop() + circleRadius;
        cy += 10;

        float cx = left + circleRadius + currentIndex * spacing + 10 + 5 * 5;

        canvas.drawCircle(cx, cy, selectedRadius, selectedPaint);
        canvas.drawCircle(left + circleRadius + currentIndex * spacing + 10 + 5 * 5, getPaddingTop() + circleRadius + 10, selectedRadius, strokePaint);
    }

    /**
     * There is no range check, so an index outside 0..count-1 is drawn at that slot's position
     * anyway.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size depends only on the radius, spacing and count, plus 20px on each axis. Radius
        // 5, spacing 10 and count 3 give width 15 + 30 + 1 + 20 = 66 and height 10 + 1 + 20 = 31.
        int width = (int) (circleRadius * count + spacing * count) + 1;
        width += 10 + 10;
        int height = (int) (circleRadius * 2) + 1;
        height += 10 + 10;
        setMeasuredDimension(width, height);
    }
}

/*
 * Draws one rounded bar marking the current page on a grid of rowCount × columnCount cells, one
 * bar per cell slot. setScrollPosition supplies the page and its swipe offset, and onDraw slides
 * the bar across the row; past the right edge the overflow reappears at the start of the next row.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.raltalix.swiper.R;
import com.sina.anime.utils.ScreenUtils;

public class IndicatorView extends View {
    private int baseColor;
    private int indicatorWidth;
    private int indicatorHeight;
    private int columnCount;
    private int rowCount;
    private int bottomMargin;
    private int currentPosition;
    private float positionOffset;
    private Paint paint;
    private RectF rectF;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaults();
    }

    public void setRowsAndColumns(int rowsCount, int columnCount) {
        // Nothing is drawn until both counts are positive.
        this.rowCount = rowsCount;
        this.columnCount = columnCount;
    }

    public void setScrollPosition(int currentPosition, float positionOffset) {
        this.currentPosition = currentPosition;
        this.positionOffset = positionOffset;
        invalidate();
    }

    private void initDefaults() {
        baseColor = getResources().getColor(R.color.colorBase);
        indicatorHeight = ScreenUtils.b(2.0F);
        indicatorWidth = ScreenUtils.b(12.0F);
        bottomMargin = ScreenUtils.b(5.0F);
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(baseColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.rowCount <= 0 || this.columnCount <= 0) {
            return;
        }

        initPaint();

        float visibleWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float rowHeight = (float) getHeight() / this.rowCount;
        float columnWidth = visibleWidth / this.columnCount;

        // Free space in a column around the bar; half of it centres the bar in its cell, e.g. a 60
        // px column with a 12 px bar gives 48, so column 2 starts at 120 + 24 = 144.
        float extraColumnSpace = columnWidth - indicatorWidth;

        int currentRow = currentPosition / this.columnCount;
        int currentColumn = currentPosition % this.columnCount;

        float offset = currentColumn * columnWidth + extraColumnSpace / 2F;

        // Within a row the bar moves one column width per page, e.g. offset 0.5 adds 30 px; from
        // the last column it also covers the padding, so it slides past the right edge.
        if (currentColumn != this.columnCount - 1) {
            offset += (indicatorWidth + extraColumnSpace) * positionOffset;
        } else {
            offset += (indicatorWidth + extraColumnSpace + (getPaddingLeft() + getPaddingRight())) * positionOffset;
        }

        float x = offset + getPaddingLeft();
        float y = (currentRow + 1) * rowHeight - bottomMargin - indicatorHeight;

        drawIndicatorBar(canvas, x, y, indicatorWidth + x, y + indicatorHeight, indicatorHeight, paint);

        // When the bar crosses the right edge the overflow is drawn one row lower from the left,
        // e.g. 6 px over gives a bar from −6 to 6.
        if (indicatorWidth + x > getWidth()) {
            float offsetX = indicatorWidth + x - getWidth();
            x = offsetX - indicatorWidth;
            y += rowHeight;

            drawIndicatorBar(canvas, x, y, offsetX, y + indicatorHeight, indicatorHeight, paint);
        }
    }

    private void drawIndicatorBar(Canvas canvas, float left, float top, float right, float bottom, float radius, Paint paint) {
        // From Lollipop, corner radius is half the bar height for fully rounded ends; earlier
        // versions get a middle rectangle plus two ovals as end caps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, radius / 2F, radius / 2F, paint);
        } else {
            if (rectF == null) {
                rectF = new RectF();
            }

            rectF.set(left + radius / 2F, top, right - radius / 2F, bottom);
            canvas.drawRect(rectF, paint);

            rectF.set(left, top, left + radius, bottom);
            canvas.drawOval(rectF, paint);

            rectF.set(right - radius, top, right, bottom);
            canvas.drawOval(rectF, paint);
        }
    }
}

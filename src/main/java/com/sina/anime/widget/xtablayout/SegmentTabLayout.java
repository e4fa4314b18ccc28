/*
 * Shows a row of equal-width text tabs built from an array of titles, framed by a rounded outline,
 * with the current tab behind a filled rounded block. Tapping a tab either reports a reselect or
 * makes it current and then tells the listener, while setCurrentTab changes it without the
 * listener. The filled block's position is a fractional tab index that a 200 ms animator moves
 * toward the new tab, redrawing each frame. onDraw runs before the children are drawn, so the
 * titles appear over the fill.
 */
package com.sina.anime.widget.xtablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;

/**
 * Segmented control: equal tabs inside a rounded outline, the current one filled with the
 * indicator colour, which slides to a newly chosen tab.
 */
public class SegmentTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int textSelectColor;
    private final int textUnselectColor;
    private final float textSize;
    /**
     * A negative value means half the view height, giving pill-shaped ends.
     */
    private final float cornerRadius;
    /**
     * Index of the current tab; stays within the built tabs after setTabData or setCurrentTab.
     */
    private int currentTab;
    /**
     * Left edge of the filled segment, in tabs (1.5 is halfway between the second and third).
     */
    private float indicatorOffset;
    private ValueAnimator indicatorAnimator;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout does not call onDraw by default, and the fill and outline are drawn there.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentTabLayout);
        int indicatorColor = a.getColor(R.styleable.SegmentTabLayout_stlIndicatorColor, 0xFFFF6A8C);
        textSelectColor = a.getColor(R.styleable.SegmentTabLayout_stlTextSelectColor, 0xFFFFFFFF);
        // Unselected titles default to the indicator colour, so they match the outline.
        textUnselectColor = a.getColor(R.styleable.SegmentTabLayout_stlTextUnselectColor, indicatorColor);
        textSize = a.getDimension(R.styleable.SegmentTabLayout_stlTextSize, 13 * getResources().getDisplayMetrics().scaledDensity);
        // -1 is the marker for "not set" that onDraw turns into half the height.
        cornerRadius = a.getDimension(R.styleable.SegmentTabLayout_stlCornerRadius, -1);
        a.recycle();
        strokePaint.setStyle(Paint.Style.STROKE);
        // A 1 dp outline.
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(indicatorColor);
        fillPaint.setColor(indicatorColor);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One tab per title; the first is current unless setCurrentTab chose another.
     */
    public void setTabData(String[] titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each click listener keeps its own tab index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(v -> {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselected(position);
                } else {
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelected(position);
                }
            });
            // Zero width with weight 1 splits the row equally among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // A current index past the new tab count falls back to the first tab; the fill then jumps
        // there without animation.
        if (currentTab >= titles.length) currentTab = 0;
        indicatorOffset = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Makes the tab current without telling the listener.
     */
    public void setCurrentTab(int position) {
        // Out-of-range positions are ignored, including any position while no tabs exist.
        if (position < 0 || position >= tabsContainer.getChildCount()) return;
        currentTab = position;
        updateTabStyles();
        // Stops a running slide so it stops writing the offset; the new slide starts from wherever
        // that one stopped.
        if (indicatorAnimator != null) indicatorAnimator.cancel();
        // Before layout there is nothing to animate over, so the fill jumps straight to the tab.
        if (getWidth() == 0) {
            indicatorOffset = position;
            invalidate();
            return;
        }
        indicatorAnimator = ValueAnimator.ofFloat(indicatorOffset, position);
        indicatorAnimator.setDuration(200);
        indicatorAnimator.addUpdateListener(animation -> {
            indicatorOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        indicatorAnimator.start();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == currentTab);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = tabsContainer.getChildCount();
        if (count == 0) return;
        // Insetting by half the stroke keeps the outline and fill from being clipped at the view's
        // edges.
        float half = strokePaint.getStrokeWidth() / 2;
        float radius = cornerRadius >= 0 ? cornerRadius : getHeight() / 2f;
        float tabWidth = (float) getWidth() / count;
        // With width 300, three tabs, a 2 px stroke and offset 1.5, the fill runs from x 151 to
        // 249.
        rect.set(indicatorOffset * tabWidth + half, half, (indicatorOffset + 1) * tabWidth - half, getHeight() - half);
        // Fill goes first so the outline is drawn over its edges.
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }
}

/*
 * A RelativeLayout that fixes one dimension from the other using ratios read from XML or set in
 * code. Unlike the image view it rewrites the measure spec as EXACTLY and lets RelativeLayout
 * measure its children against that size. The height ratio takes priority over the width ratio,
 * and with neither set, measuring is unchanged.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sina.anime.R;

public class DynamicHeightRelativeLayout extends RelativeLayout {
    private double heightRatio;
    private double widthRatio;

    public DynamicHeightRelativeLayout(Context context) {
        super(context);
    }

    public DynamicHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the same attribute set as DynamicHeightImageView: index 0 is the height ratio and
        // index 1 the width ratio, with 0 meaning unset.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.AspectratioView);
        heightRatio = attributeArray.getFloat(0, 0.0f);
        widthRatio = attributeArray.getFloat(1, 0.0f);
        attributeArray.recycle();
    }

    public void setHeightRatio(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            // A width of 720 with a ratio of 0.5 becomes an exact height of 360, so children are
            // laid out inside exactly that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * heightRatio), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthRatio > 0) {
            // Reached only when heightRatio is not positive. The derived width replaces the
            // incoming width spec, and the height spec passes through unchanged.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * widthRatio), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * An image view that sizes itself from aspect ratios read from XML or set in code. A height ratio
 * derives height from the available width. A width ratio derives width from the available height.
 * When both ratios are 1 the view is square. With neither ratio set, normal image measuring is
 * used.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sina.anime.R;

public class DynamicHeightImageView extends AppCompatImageView {
    private double heightRatio;
    private double widthRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the AspectratioView attributes is read as the height ratio and index 1 as the
        // width ratio. A default of 0 means not set.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.AspectratioView);
        heightRatio = attributeArray.getFloat(0, 0.0f);
        widthRatio = attributeArray.getFloat(1, 0.0f);
        attributeArray.recycle();
    }

    public void setHeightRatio(double ratio) {
        // Layout is requested only when the value changes, so repeated calls with the same ratio
        // cost nothing.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The square case takes the smaller of the two offered sizes: width 1080 and height 900
        // give a 900 by 900 view. The spec modes are ignored.
        if (heightRatio == 1 && widthRatio == 1) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

            if (size > screenHeight) {
                size = screenHeight;
            }
            setMeasuredDimension(size, size);
        } else if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else if (widthRatio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) (height * widthRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

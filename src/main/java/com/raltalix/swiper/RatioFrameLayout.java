package com.raltalix.swiper;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One dimension is derived from the other: a positive height ratio scales height from width and
 * takes precedence over a positive width ratio.
 */
public class RatioFrameLayout extends FrameLayout {

    private double heightRatio;
    private double widthRatio;
    // Re-measures and re-lays out the view with its current size once the requested layout pass is posted
    private final Runnable relayoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("SwiperDebug", "requestLayout: ");
            RatioFrameLayout.this.measure(View.MeasureSpec.makeMeasureSpec(RatioFrameLayout.this.getWidth(),
                                                                      View.MeasureSpec.EXACTLY),
                                          View.MeasureSpec.makeMeasureSpec(RatioFrameLayout.this.getHeight(),
                                                                      View.MeasureSpec.EXACTLY));
            // Left and top are the current position; right and bottom add the current
            // width and height to that origin.
            RatioFrameLayout.this.layout(RatioFrameLayout.this.getLeft(),
                                    RatioFrameLayout.this.getTop(),
                                    RatioFrameLayout.this.getWidth() + RatioFrameLayout.this.getLeft(),
                                    RatioFrameLayout.this.getHeight() + RatioFrameLayout.this.getTop());
        }
    };

    public RatioFrameLayout(Context context) {
        super(context);
        // Default params fill the parent's width and wrap height, which suits ratios that derive
        // height from width.
        this.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every request also queues an explicit measure and layout at the current size, run later
        // on the view's message queue.
        this.post(this.relayoutRunnable);
    }

    public void setmHeightRatio(double heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setmWigthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, width 1080 with ratio 0.5 gives an exact height of 540; the cast drops any
        // fraction. A zero or negative ratio falls through to the next branch.
        if (heightRatio > 0) {

            // Height follows the width by the height ratio
            super.onMeasure(widthMeasureSpec,
              MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * heightRatio),
                MeasureSpec.EXACTLY)
            );

        } else if (widthRatio > 0) {

            // Width follows the height by the width ratio
            super.onMeasure(
              MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(heightMeasureSpec) * widthRatio),
                MeasureSpec.EXACTLY),
              heightMeasureSpec
            );
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}

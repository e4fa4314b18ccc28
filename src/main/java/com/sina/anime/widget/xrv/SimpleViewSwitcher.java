/*
 * Keeps at most one child, sizes itself to that child within the parent's spec and lays the child
 * out at its own top-left corner. setView swaps the child.
 */
package com.sina.anime.widget.xrv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds exactly one child view, the current loading view of the footer, and takes its size.
 */
public class SimpleViewSwitcher extends ViewGroup {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    /**
     * Replaces the current child with the given view.
     */
    public void setView(View view) {
        // Clearing first keeps the one-child rule that onMeasure and onLayout rely on, since both
        // read only child 0.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // Without a child it asks for 0 by 0, which resolveSize turns into the spec's size only
        // under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The child gets its measured size even when the switcher was given more room; nothing
            // centres it.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}

/*
 * Layout that hides its top clipHeight pixels. The same clip rectangle, running from clipHeight
 * down to the bottom, wraps the drawing of its background, its own content and its children.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClipRelativeLayout extends RelativeLayout {
    /**
     * Defaults to 0, which clips nothing. A value at or above the view's height hides everything.
     */
    private float clipHeight;

    public ClipRelativeLayout(Context context) {
        super(context);
    }

    public ClipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClipHeight(float clipHeight) {
        this.clipHeight = clipHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, clipHeight, getWidth(), getHeight());
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * draw() itself calls onDraw and dispatchDraw, so the same rectangle is clipped again inside
     * this one.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, clipHeight, getWidth(), getHeight());
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, clipHeight, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

}

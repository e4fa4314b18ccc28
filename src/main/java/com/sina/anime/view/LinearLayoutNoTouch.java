/*
 * Vertical LinearLayout that swallows every touch so neither it nor its children react.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutNoTouch extends LinearLayout {

    public LinearLayoutNoTouch(Context context) {
        super(context);
    }

    public LinearLayoutNoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutNoTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super claims each event and never passes it to children
        // or this view's own touch handling.
        return true;
    }
}

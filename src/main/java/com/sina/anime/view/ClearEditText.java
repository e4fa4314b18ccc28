/*
 * Text field that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. Text changes and focus changes both
 * recompute whether the icon is shown, and only the right compound drawable is ever swapped.
 */
package com.sina.anime.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kanmanhuan.migu.R;

public class ClearEditText extends AppCompatEditText {
    /**
     * 清除按钮图标
     */
    private Drawable clearIcon;

    /**
     * When this is false the icon stays hidden. setShowClearIcon only redraws, so a new value
     * takes effect on the next text or focus change.
     */
    private boolean showClearIcon = true;

    public ClearEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    public void setShowClearIcon(boolean isShow) {
        showClearIcon = isShow;
        this.invalidate();
    }


    private void initClearIcon() {
        clearIcon = getResources().getDrawable(R.mipmap.login_clear);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(showClearIcon && hasFocus() && text.length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(showClearIcon && focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable. Its bounds are set by
            // setCompoundDrawablesWithIntrinsicBounds, so the hit area is the icon's intrinsic
            // width, measured left from the right padding edge. The event is still passed to
            // super, so normal cursor handling runs.
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null
                    && motionEvent.getX() <= (getWidth() - getPaddingRight())
                    && motionEvent.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width())) {
                setText("");
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * The left, top and bottom drawables are passed back unchanged, so only the right one changes.
     */
    private void setClearIconVisible(boolean visible) {
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);
    }
}

/*
 * An EditText that passes key events to an optional listener before the input method handles them,
 * for example the back key while the soft keyboard is open. If the listener returns true the event
 * is consumed; otherwise normal handling continues.
 */
package com.sina.anime.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CommentEditText extends AppCompatEditText {
    private KeyEventListener listener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener set, or when it returns false, the event falls through to the standard
        // pre-IME handling.
        if (listener != null && listener.onKey(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setListener(KeyEventListener listener) {
        this.listener = listener;
    }

    public interface KeyEventListener {
        boolean onKey(int keyCode, KeyEvent event);
    }
}

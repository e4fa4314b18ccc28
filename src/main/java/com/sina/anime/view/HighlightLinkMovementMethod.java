/*
 * Link movement method for a TextView that, besides firing ClickableSpan clicks, paints a
 * background colour behind the link under the finger while it is pressed. Each touch position is
 * mapped to a character offset; a press on a link adds a highlight span and selects the link's
 * text, while lifting, moving or leaving the link clears that look again.
 */
package com.sina.anime.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class HighlightLinkMovementMethod extends LinkMovementMethod {

    private static HighlightLinkMovementMethod instance;
    // 点击高亮效果的颜色
    int highlightColor;
    // 按下时添加的高亮背景
    private BackgroundColorSpan highlightSpan;

    /**
     * Creates the shared instance only once, so later calls return the same object with the first
     * colour passed in.
     */
    public static HighlightLinkMovementMethod forHighlightColor(int highlightColor) {
        if (instance == null)
            instance = new HighlightLinkMovementMethod(highlightColor);
        return instance;
    }

    private HighlightLinkMovementMethod(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // A cancelled gesture drops the pressed highlight and the selection so nothing stays
        // coloured.
        if (action == MotionEvent.ACTION_CANCEL && highlightSpan != null) {
            buffer.removeSpan(highlightSpan);
            Selection.removeSelection(buffer);
        }

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Converts the touch point into text-layout coordinates: padding is removed and scroll
            // added, e.g. a tap at x = 50 with 20 px left padding and 10 px horizontal scroll maps
            // to x = 40.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Start and end are the same offset, so only spans covering that character are
            // returned; the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                // On release the link is clicked, a transparent BackgroundColorSpan is laid over
                // its range and the selection is cleared.
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    buffer.setSpan(new BackgroundColorSpan(0),
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    highlightSpan = new BackgroundColorSpan(highlightColor);
                    buffer.setSpan(highlightSpan,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Any move over a link, even within it, lays a transparent background over the
                    // link and removes the selection.
                    buffer.setSpan(new BackgroundColorSpan(0x00000000),
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    Selection.removeSelection(buffer);
                }
                // Returning true consumes the event whenever the touch lands on a link.
                return true;
            } else {
                // Off a link, the stored highlight is removed and false is returned without
                // calling the superclass.
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }
}

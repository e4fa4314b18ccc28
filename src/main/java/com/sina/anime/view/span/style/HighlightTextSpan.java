package com.sina.anime.view.span.style;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * A piece of text together with the colour it is drawn in.
 */
public class HighlightTextSpan extends CharacterStyle {

    private final String text;
    private int color;
    private boolean hasColor;

    public HighlightTextSpan(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public HighlightTextSpan setColor(int color) {
        this.color = color;
        this.hasColor = true;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (hasColor) {
            paint.setColor(color);
        }
    }
}

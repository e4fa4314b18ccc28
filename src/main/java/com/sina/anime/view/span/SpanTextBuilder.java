package com.sina.anime.view.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sina.anime.view.span.style.AuthorTagSpan;
import com.sina.anime.view.span.style.HighlightTextSpan;

/**
 * Builds a styled text piece by piece: plain text, coloured text and tag images.
 */
public class SpanTextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Null adds nothing.
     */
    public SpanTextBuilder appendText(String text) {
        if (text != null) builder.append(text);
        return this;
    }

    public SpanTextBuilder appendSpan(HighlightTextSpan span) {
        int start = builder.length();
        builder.append(span.getText());
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * The image takes the place of one space character.
     */
    public SpanTextBuilder appendSpan(AuthorTagSpan span) {
        int start = builder.length();
        builder.append(' ');
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}

package com.sina.anime.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.ui.callback.OnStringSelectListener;
import com.sina.anime.view.HighlightLinkMovementMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkHighlighter {
    private static final Pattern LINK = Pattern.compile("(?i)(?:https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * Shows text with each web link in it clickable; a tap hands the link text to listener.
     * linkColor colours the links, null keeps the view's link colour. This sets a movement method,
     * which makes the view clickable and focusable.
     */
    public static void highlightLinks(TextView textView, String text, Integer linkColor, final OnStringSelectListener listener) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = LINK.matcher(text);
        while (matcher.find()) {
            final String link = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.onStringSelected(link);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    if (linkColor != null) ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(HighlightLinkMovementMethod.forHighlightColor(textView.getHighlightColor()));
    }
}

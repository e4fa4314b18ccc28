package com.sina.anime.utils;

import android.widget.TextView;

public class EmojiTextUtils {

    /**
     * Emoji come in the text as Unicode characters, which the TextView draws itself; the text is
     * tidied as other server text is (TextFormatUtils.format).
     */
    public static void setEmojiText(TextView textView, String text) {
        textView.setText(TextFormatUtils.format(text));
    }
}

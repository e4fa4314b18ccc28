/*
 * Prefixes a value with a fixed Chinese label (seen, updated or author) and puts it into the given
 * TextView, doing nothing when the view is null.
 */
package com.sina.anime.ui.action;

import android.annotation.SuppressLint;
import android.widget.TextView;

public class InfoTextHelper {

    @SuppressLint("SetTextI18n")
    public static void setSeenText(TextView tvInfo, String seenText) {
        if (tvInfo != null) {
            // A null value is concatenated as the text "null", giving "看到：null".
            String text = "看到：" + seenText;
            tvInfo.setText(text);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void setUpdateText(TextView tvInfo, String updateText) {
        if (tvInfo != null) {
            String text = "更新：" + updateText;
            tvInfo.setText(text);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void setAuthorText(TextView tvInfo, String authorText) {
        if (tvInfo != null) {
            String text = "作者：" + authorText;
            tvInfo.setText(text);
        }
    }
}

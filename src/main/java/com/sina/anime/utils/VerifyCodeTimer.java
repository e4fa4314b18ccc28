package com.sina.anime.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Drives a resend-code button through a countdown: each tick disables the TextView and shows whole
 * remaining seconds, so 59400 ms shows 59, and finishing restores the clickable text and color.
 * isCounting becomes true only at the first tick after start() is called.
 */
public class VerifyCodeTimer extends CountDownTimer {

    public boolean isCounting;
    TextView textView;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isCounting = true;
        textView.setClickable(false);
        textView.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        textView.setTextColor(Color.parseColor("#D8D8D8"));
    }

    @Override
    public void onFinish() {
        isCounting = false;
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setTextColor(Color.parseColor("#FF4C6A"));
    }
}

package com.sina.anime.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.sign.DayItem;

/**
 * The week of the check-in page: one column per day with a badge (a tick once signed, else the
 * credits the day gives, plus the vcoins when there are any) above the day's date, or "今天".
 * Signed days are filled, today is outlined in the accent colour, other days in grey.
 */
public class SignDayLayout extends LinearLayout {

    public SignDayLayout(Context context) {
        this(context, null);
    }

    public SignDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDays(DayItem[] days) {
        removeAllViews();
        if (days == null) return;
        float density = getResources().getDisplayMetrics().density;
        int accent = ContextCompat.getColor(getContext(), R.color.sign_day_accent);
        int grey = ContextCompat.getColor(getContext(), R.color.sign_day_grey);
        for (DayItem day : days) {
            if (day == null) continue;
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView badge = new TextView(getContext());
            badge.setGravity(Gravity.CENTER);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            int color = day.state == 1 ? accent : grey;
            if (day.isSigned) {
                circle.setColor(accent);
                badge.setTextColor(0xFFFFFFFF);
                badge.setText("✓");
            } else {
                circle.setColor(0xFFFFFFFF);
                circle.setStroke((int) density, color);
                badge.setTextColor(color);
                badge.setText(day.vcoin > 0 ? "+" + day.credit + "\n+" + day.vcoin : "+" + day.credit);
            }
            badge.setBackgroundDrawable(circle);
            int size = (int) (36 * density);
            column.addView(badge, new LayoutParams(size, size));

            TextView date = new TextView(getContext());
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            date.setTextColor(day.state == 1 ? accent : grey);
            date.setText(day.state == 1 ? getResources().getString(R.string.sign_day_today) : formatDate(day.dateStr));
            LayoutParams dateLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dateLp.topMargin = (int) (6 * density);
            column.addView(date, dateLp);

            addView(column, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * "20180802" and "2018-08-02" become "08.02"; other forms are shown as they are.
     */
    private static String formatDate(String dateStr) {
        if (dateStr == null) return "";
        if (dateStr.length() == 8) return dateStr.substring(4, 6) + "." + dateStr.substring(6, 8);
        if (dateStr.length() == 10) return dateStr.substring(5, 7) + "." + dateStr.substring(8, 10);
        return dateStr;
    }
}

/*
 * Turns counts into short display strings, truncating large values to units of ten thousand or a
 * hundred million, and renders fractions as percentages.
 */
package com.sina.anime.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数据格式化工具类
 *
 */

public class FormatUtils {

    public static String formatCount(long count) {
        if (count <= 0) {
            return "0";
        }
        String formatCount = "";
        if (count < 10000) {
            formatCount = String.valueOf(count);
        } else {
            // "#.##" with RoundingMode.DOWN truncates to two decimals: 123456 becomes 12.3456 and
            // prints "12.34万+", 10000 prints "1万+", and 150000000 takes the other branch as
            // "1.5亿+".
            DecimalFormat tenIntegerDecimalFormat = new DecimalFormat("#.##");
            tenIntegerDecimalFormat.setRoundingMode(RoundingMode.DOWN);
            if (count >= 10000 && count < 100000000) {
                formatCount = tenIntegerDecimalFormat.format(count / 10000.0) + "万+";
            } else{
                formatCount = tenIntegerDecimalFormat.format(count / 100000000.00) + "亿+";
            }
        }

        return formatCount;
    }

    public static String formatPercent(double d){
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // Raising the minimum fraction digits above the percent format's maximum also raises the
        // maximum, so 0.5 prints as "50.00%" under a locale such as US English.
        percentFormat.setMinimumFractionDigits(2);//小数点后保留几位
        return percentFormat.format(d);
    }

    public static String formatWanCount(long count) {
        // Unlike formatCount, zero and negatives give an empty string here; above ten thousand one
        // decimal is kept and truncated, so 15999 prints "1.5W+".
        if (count <= 0) {
            return "";
        }
        String formatCount = "";
        if (count < 10000) {
            formatCount = String.valueOf(count);
        } else {
            DecimalFormat tenIntegerDecimalFormat = new DecimalFormat("#.#");
            tenIntegerDecimalFormat.setRoundingMode(RoundingMode.DOWN);
                formatCount = tenIntegerDecimalFormat.format(count / 10000.0) + "W+";
        }

        return formatCount;
    }
}

package com.sina.anime.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * Groups the integer part by thousands and keeps the decimals given: "1234567.00" gives
     * "1,234,567.00". Text that is not a number comes back unchanged.
     */
    public static String formatNumber(String number) {
        try {
            BigDecimal value = new BigDecimal(number);
            DecimalFormat format = new DecimalFormat(",##0");
            format.setMinimumFractionDigits(Math.max(value.scale(), 0));
            return format.format(value);
        } catch (Exception e) {
            return number;
        }
    }
}

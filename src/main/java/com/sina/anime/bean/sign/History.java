package com.sina.anime.bean.sign;

import org.json.JSONObject;

/**
 * One day of the user's credit or vcoin log (user_credit_log_list / user_vcoin_log_list): the date
 * in today_date's format and that day's total.
 */
public class History {
    public String date_format;
    public int total_num;

    public History parseCredit(JSONObject obj) {
        if (obj != null) {
            date_format = obj.optString("date_format");
            total_num = obj.optInt("total_credit_num");
        }
        return this;
    }

    public History parseVcoin(JSONObject obj) {
        if (obj != null) {
            date_format = obj.optString("date_format");
            total_num = obj.optInt("total_vcoin_num");
        }
        return this;
    }
}

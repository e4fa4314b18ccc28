package com.sina.anime.bean.sign;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 加积分的结果(签到、阅读、新版本等)。message is the reward text from credit_row, shown as a toast
 * when not empty.
 */
public class CreditBean implements Parser<CreditBean> {
    public String message;

    @Override
    public CreditBean parse(Object obj, Object... objects) throws Exception {
        if (obj instanceof JSONObject) {
            JSONObject creditRow = ((JSONObject) obj).optJSONObject("credit_row");
            if (creditRow != null) {
                message = creditRow.optString("message");
            }
        }
        return this;
    }
}

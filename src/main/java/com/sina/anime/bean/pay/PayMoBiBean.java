/*
 * Reads a coin-payment reply into orderno and the user's new coin total.
 */
package com.sina.anime.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayMoBiBean implements Parser<PayMoBiBean> {
    public int user_total_vcoin;
    public String orderno;

    @Override
    public PayMoBiBean parse(Object object, Object... other) throws Exception {
        if (object == null) {
            return this;
        }
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            this.orderno = obj.optString("orderno");
            // optString gives "" for a missing key, so a missing or non-numeric total makes
            // parseInt throw out of parse.
            this.user_total_vcoin = Integer.parseInt(obj.optString("user_total_vcoin"));
        }
        return this;
    }
}

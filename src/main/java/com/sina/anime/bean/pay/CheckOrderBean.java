/*
 * Reads an order-status JSON reply into order_no and isPaySuccess, both taken from the nested
 * "order_row" object.
 */
package com.sina.anime.bean.pay;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class CheckOrderBean implements Serializable, Parser<CheckOrderBean> {
    public String order_no;

    public boolean isPaySuccess;


    @Override
    public CheckOrderBean parse(Object object, Object... other) throws Exception {
        if (object == null) {
            return this;
        }
        if (object instanceof JSONObject) {
            // When "order_row" is absent, both fields keep their defaults: order_no stays null and
            // isPaySuccess stays false.
            JSONObject obj = ((JSONObject) object).optJSONObject("order_row");
            if (obj != null) {
                this.order_no = obj.optString("order_no");
                String status = obj.optString("pay_status");
                //2为成功
                isPaySuccess = "2".equals(status);
            }
        }
        return this;
    }
}

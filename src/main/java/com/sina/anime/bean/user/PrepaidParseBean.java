/*
 * Parses one top-up record and derives payTypeMoney, a display label built from the payment
 * channel and price.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

public class PrepaidParseBean {
    public long userId ;

    public String productPrice ;

    public int productVcoinNum ;

    public int payType ;

    public long payTime ;

    public String payTypeMoney;


    /**
     * Null data leaves all fields at defaults and returns the same instance.
     */
    public PrepaidParseBean parseData(JSONObject data){
        if(data != null){
            userId = data.optLong("user_id");
            productPrice = data.optString("product_price");//价格
            productVcoinNum = data.optInt("product_vcoin_num");
            payType = data.optInt("pay_type");
            // Types 1 to 4 each give "<channel>充值：<price>元". For example, type 2 with price "6"
            // yields "微信充值：6元". Any other type leaves payTypeMoney null.
            switch (payType){
                case 1:
                    payTypeMoney ="支付宝充值："+ productPrice +"元";
                    break;
                case 2:
                    payTypeMoney ="微信充值："+ productPrice +"元";
                    break;
                case 3:
                    payTypeMoney = "Apple充值："+ productPrice +"元";
                    break;
                case 4:
                    payTypeMoney = "华为充值："+ productPrice +"元";
                    break;
                default:
                    break;
            }

            payTime = data.optLong("pay_time");//时间
        }
        return this;
    }
}

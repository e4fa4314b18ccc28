/*
 * Copies a payment-order reply into flat public fields in one pass. parse reads every field from
 * the same top-level object, so any field whose key is absent becomes an empty string, or 0 for
 * sdkChannel. res_data is then cleaned of escaped ampersands.
 */
package com.sina.anime.bean.pay;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PayOrderBean implements Parser<PayOrderBean>{
    public String requestId;
    public String merchantId;
    public String serviceCatalog;
    public String productName;
    public String amount;
    public String merchantName;
    public String extReserved;
    public String sign;
    public int sdkChannel;
    public String applicationID;
    public String urlVer;
    public String currency;
    public String country;
    public String productDesc;
    public String url;


    public String order_no;
    public String res_data;

    public String appid;
    public String partner_id;
    public String prepay_id;
    /**
     * packageStr holds the JSON key "package", which is a reserved word in Java.
     */
    public String packageStr;
    public String noncestr;
    public String timestamp;


    @Override
    public PayOrderBean parse(Object object, Object... other) throws Exception {
        if (object == null) {
            return this;
        }
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            // Missing keys read as "" from optString rather than null, so later string calls on
            // these fields need no null check.
            this.amount = obj.optString("amount");
            this.applicationID = obj.optString("applicationID");
            this.country = obj.optString("country");
            this.currency = obj.optString("currency");
            this.merchantId = obj.optString("merchantId");
            this.merchantName = obj.optString("merchantName");
            this.productDesc = obj.optString("productDesc");
            this.productName = obj.optString("productName");
            this.requestId = obj.optString("requestId");
            this.sdkChannel = obj.optInt("sdkChannel");
            this.serviceCatalog = obj.optString("serviceCatalog");
            this.url = obj.optString("url");
            this.urlVer = obj.optString("urlVer");
            this.extReserved = obj.optString("extReserved");

            this.order_no = obj.optString("order_no");
            // res_data is non-null here because optString returns "" for a missing key, which lets
            // the contains check below run without a guard.
            this.res_data = obj.optString("res_data");
            // Strips every "amp;" so HTML-escaped ampersands become plain, e.g. "a=1&amp;b=2" ->
            // "a=1&b=2". Any other "amp;" in the data is removed too.
            if (res_data.contains("amp;")) {
                res_data = res_data.replace("amp;", "");
            }
            //微信
            this.appid = obj.optString("appid");
            this.partner_id = obj.optString("partner_id");
            this.prepay_id = obj.optString("prepay_id");
            this.packageStr = obj.optString("package");
            this.noncestr = obj.optString("noncestr");
            this.timestamp = obj.optString("timestamp");
            // sign is declared in the first group of fields but is read only here, once, from the
            // same top-level object.
            this.sign = obj.optString("sign");

        }
        return this;
    }
}

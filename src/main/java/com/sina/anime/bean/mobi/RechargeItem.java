/*
 * Holds one purchasable recharge option parsed from a product entry of the recharge list response.
 */
package com.sina.anime.bean.mobi;

import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 充值价格
 */
public class RechargeItem implements Serializable {

    public String productId;
    public String productName;
    public String productCover;
    public String productPrice;
    public String productDesc;
    public int productVcoinNum;

    public String productSource;
    public String sortNum;
    public long updateTime;

    /**
     * Absent keys get the org.json opt defaults (empty string, 0). A null object returns this
     * unchanged, so the caller still gets an item. Price and sort order are kept as strings
     * exactly as sent.
     */
    public RechargeItem parse(JSONObject jsonObject, String iconUrl) {
        if (jsonObject != null) {
            this.productId = jsonObject.optString("product_id");
            this.productName = jsonObject.optString("product_name");
            this.productCover = jsonObject.optString("product_cover");
            // The cover is replaced with the result of ImageUrlUtils.prependBaseUrl, called with
            // the response's site_image value.
            this.productCover = ImageUrlUtils.prependBaseUrl(productCover, iconUrl);
            this.productPrice = jsonObject.optString("product_price");
            this.productDesc = jsonObject.optString("product_desc");
            this.productVcoinNum = jsonObject.optInt("product_vcoin_num");
            this.productSource = jsonObject.optString("product_source");
            this.sortNum = jsonObject.optString("sort_num");
            this.updateTime = jsonObject.optLong("update_time");
        }
        return this;
    }
}

/*
 * Parses the recharge screen response into a description text and a list of RechargeItem, one per
 * product_list element, in array order.
 */
package com.sina.anime.bean.mobi;

import com.sina.anime.db.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 充值列表
 */
public class RechargeListBean implements Parser<RechargeListBean> {

    public String vcoinDesc;
    /**
     * Each parse call appends to this list and nothing clears it, so reusing one instance
     * accumulates products.
     */
    public List<RechargeItem> list = new ArrayList<>();

    @Override
    public RechargeListBean parse(Object obj, Object... objs) throws Exception {
        // The instanceof check also rejects null, so any non-object input returns this unchanged.
        if (obj == null || !(obj instanceof JSONObject)) {
            return this;
        }

        JSONObject json = (JSONObject) obj;
        this.vcoinDesc = json.optString("vcoin_desc_android");

        JSONArray rechargeList = json.optJSONArray("product_list");
        JSONObject userInfo = json.optJSONObject("user_info");

        if (rechargeList != null) {
            String iconUrl = json.optString("site_image");
            RechargeItem item = null;
            for (int i = 0; i < rechargeList.length(); i++) {
                // A null or non-object element still adds an item with default fields, because
                // RechargeItem.parse ignores null input.
                item = new RechargeItem().parse(rechargeList.optJSONObject(i), iconUrl);
                list.add(item);
            }
        }
        if (userInfo != null) {
            // The parsed UserBean is not stored on this bean.
            new UserBean().parse(userInfo);
        }
        return this;
    }
}

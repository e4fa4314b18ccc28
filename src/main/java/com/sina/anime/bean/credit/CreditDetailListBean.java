/*
 * Parses one page of the credit history. It reads the paging fields and updates the stored total
 * credit from user_info when that parses as a number. Then it builds one CreditDetailItemBean per
 * object in data, giving each the same credit_config_list object. Input that is not a JSONObject
 * returns this with zero paging and an empty list.
 */
package com.sina.anime.bean.credit;

import android.util.Log;

import com.sina.anime.sharesdk.account.AccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 积分明细，分页。Each row of data gets its action name from credit_config_list, an object keyed
 * by update_action; user_info.user_total_credit, when sent, updates the stored total.
 */
public class CreditDetailListBean implements Parser<CreditDetailListBean> {
    public int page_num;
    public int page_total;
    public List<CreditDetailItemBean> detailList = new ArrayList<>();

    @Override
    public CreditDetailListBean parse(Object response, Object... args) throws Exception {
        if (response instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) response;
            page_num = dataObj.optInt("page_num");
            page_total = dataObj.optInt("page_total");

            JSONObject userInfo = dataObj.optJSONObject("user_info");
            if (userInfo != null) {
                try {
                    // A missing total reads as an empty string, and Integer.valueOf then throws
                    // NumberFormatException. The same happens for a non-numeric total.
                    AccountHelper.setUserTotalCredit(Integer.valueOf(userInfo.optString("user_total_credit")));
                } catch (NumberFormatException e) {
                    // The failure is only logged. The stored total stays as it was and the rows
                    // are still parsed.
                    Log.i("", "parse: " + e.getMessage());
                }
            }

            // This may be null. Each item receives the same object, or the same null.
            JSONObject baseConfig = dataObj.optJSONObject("credit_config_list");
            JSONArray dataArray = dataObj.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject row = dataArray.optJSONObject(i);
                    // Rows that are not objects are skipped.
                    if (row == null) continue;
                    CreditDetailItemBean item = new CreditDetailItemBean();
                    item.parse(row, baseConfig);
                    detailList.add(item);
                }
            }
        }
        return this;
    }
}

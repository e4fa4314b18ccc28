/*
 * Fills one page of the top-up record: page_num and page_total, and one PrepaidParseBean per
 * object in data, in data's order.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 充值记录，分页。
 */
public class PrepaidBean implements Parser<PrepaidBean> {
    public int pageNum;
    public int pageTotal;
    public List<PrepaidParseBean> parseList = new ArrayList<>();

    @Override
    public PrepaidBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            // Missing page keys read as 0.
            pageNum = json.optInt("page_num");
            pageTotal = json.optInt("page_total");
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    // Entries of data that are not objects are skipped, so parseList can hold
                    // fewer items than data.
                    if (row != null) {
                        parseList.add(new PrepaidParseBean().parseData(row));
                    }
                }
            }
        }
        return this;
    }
}

/*
 * Parses one page of sort results: the page number, the page total, and one SortResultItemBean per
 * entry of the data array. Every item receives the same site_cover string.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SortResultBean implements Parser<SortResultBean> {
    private static final String DATA = "data";
    private static final String SITE_COVER = "site_cover";
    private static final String PAGE_NUM = "page_num";
    private static final String PAGE_TOTAL = "page_total";
    private String site_cover;
    public int page_num;
    public int page_total;
    public List<SortResultItemBean> mSortResultList = new ArrayList<>();

    @Override
    public SortResultBean parse(Object json, Object... params) throws Exception {
        if (json != null && json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            if (jsonObject != null) {
                JSONArray data = jsonObject.optJSONArray(DATA);
                site_cover = jsonObject.optString(SITE_COVER);

                // optInt yields 0 when a key is missing or not numeric, so both page fields
                // default to 0.
                page_num = jsonObject.optInt(PAGE_NUM);
                page_total = jsonObject.optInt(PAGE_TOTAL);

                // A missing or empty data array leaves mSortResultList empty, while page_num and
                // page_total are still read.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObj = data.optJSONObject(i);
                        SortResultItemBean bean = new SortResultItemBean();
                        // site_cover is read once above and handed to every item.
                        bean.parse(jsonObj, site_cover);

                        mSortResultList.add(bean);
                    }
                }
            }
        }
        return this;
    }
}

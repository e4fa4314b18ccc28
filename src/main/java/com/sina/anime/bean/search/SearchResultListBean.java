/*
 * Parses a search result page: the paging numbers, plus one SearchResultBean per data element,
 * each given the response's site_cover as its cover base.
 */
package com.sina.anime.bean.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchResultListBean implements Parser<SearchResultListBean> {

    public int page_num;
    public int page_total;
    private int rows_num;
    private int rows_total;

    public List<SearchResultBean> searchResultList = new ArrayList<>();

    @Override
    public SearchResultListBean parse(Object pJson, Object... obj) throws Exception {
        // Input that is not an object leaves the paging fields at 0 and the list empty.
        if (pJson instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) pJson;

            page_num = jsonObject.optInt("page_num");
            page_total = jsonObject.optInt("page_total");
            rows_num = jsonObject.optInt("rows_num");
            rows_total = jsonObject.optInt("rows_total");

            JSONArray json_data = jsonObject.optJSONArray("data");

            if (json_data != null && json_data.length() > 0) {

                for (int i = 0; i < json_data.length(); i++) {

                    // optString returns an empty string rather than null when site_cover is
                    // absent, so the cover prefix step in SearchResultBean always runs from here;
                    // the key is read again for each element.
                    SearchResultBean result = new SearchResultBean().parse(json_data.opt(i), jsonObject.optString("site_cover"));
                    searchResultList.add(result);
                }
            }
        }

        return this;
    }
}

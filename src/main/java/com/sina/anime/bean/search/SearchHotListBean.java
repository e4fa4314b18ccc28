/*
 * Turns a JSON array into one SearchHotBean per element, kept in array order.
 */
package com.sina.anime.bean.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import sources.retrofit2.bean.customparser.Parser;

public class SearchHotListBean implements Parser<SearchHotListBean> {

    public List<SearchHotBean> searchHotList = new ArrayList<>();

    @Override
    public SearchHotListBean parse(Object pJson, Object... obj) throws Exception {
        if (pJson instanceof JSONArray) {
            JSONArray hotArray = (JSONArray) pJson;

            if (hotArray.length() > 0) {
                for (int i = 0; i < hotArray.length(); i++) {
                    // Elements that are not objects are still added as beans with null fields;
                    // input that is not an array gives an empty list.
                    SearchHotBean hotBean = new SearchHotBean().parse(hotArray.opt(i));
                    searchHotList.add(hotBean);
                }
            }
        }

        return this;
    }
}

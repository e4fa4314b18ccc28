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
            JSONArray bj = (JSONArray) pJson;

            if (bj.length() > 0) {
                for (int i = 0; i < bj.length(); i++) {
                    SearchHotBean shb = new SearchHotBean().parse(bj.opt(i));
                    searchHotList.add(shb);
                }
            }
        }

        return this;
    }
}

/*
 * Reads one hot-search entry's click type, link, title and object id as strings. Input that is not
 * a JSON object leaves all four null, and missing keys give empty strings.
 */
package com.sina.anime.bean.search;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SearchHotBean implements Parser<SearchHotBean> {

    public String click_type;
    public String link_url;
    public String title;
    public String object_id;

    @Override
    public SearchHotBean parse(Object pJson, Object... obj) throws Exception {
        if (pJson instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) pJson;

            click_type = jsonObject.optString("click_type");
            link_url = jsonObject.optString("link_url");
            title = jsonObject.optString("title");
            object_id = jsonObject.optString("object_id");

        }

        return this;
    }
}

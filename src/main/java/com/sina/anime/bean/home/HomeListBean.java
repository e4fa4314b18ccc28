/*
 * Holds one 'data' entry's type, id and create_time; a null object leaves defaults, and missing
 * keys get opt defaults.
 */
package com.sina.anime.bean.home;

import org.json.JSONObject;

public class HomeListBean {
    public String type;
    public String id;
    public long createTime;

    public HomeListBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            type = jsonObject.optString("type");
            id = jsonObject.optString("id");
            createTime = jsonObject.optLong("create_time");
        }
        return this;
    }
}

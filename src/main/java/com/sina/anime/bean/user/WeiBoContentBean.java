/*
 * Reads six fields of a post record as strings; optString turns numeric ids into strings, and null
 * input leaves every field null.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

public class WeiBoContentBean
{
    public String id;
    public String news_id;
    public String news_content;
    public String comic_id;
    public String weibo_uid;
    public String weibo_id;

    public WeiBoContentBean parse(JSONObject json)
    {
        if(json != null)
        {
            id = json.optString("id");
            news_id = json.optString("news_id");
            news_content = json.optString("news_content");
            comic_id = json.optString("comic_id");
            weibo_uid = json.optString("weibo_uid");
            weibo_id = json.optString("weibo_id");
        }
        return this;
    }
}

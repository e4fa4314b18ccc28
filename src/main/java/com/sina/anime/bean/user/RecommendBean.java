/*
 * Copies one recommended author's JSON object into fields with parse, which returns the same
 * instance; input that is not a JSONObject, null included, leaves every field at its default.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

/**
 * 推荐作者(FocusBean 的 recommend 数组)；AuthorBean extends it.
 */
public class RecommendBean {
    public int id;
    public long author_id;
    public String user_id;
    public String author_name;
    public String author_des;
    public String photo;
    public int verified;
    public int mbtype;
    public int status;
    public long create_time;

    public RecommendBean parse(Object object) {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            id = json.optInt("id");
            // author_id and create_time are read as long, the other numbers as int; a missing key
            // reads as 0 or an empty string.
            author_id = json.optLong("author_id");
            user_id = json.optString("user_id");
            author_name = json.optString("author_name");
            author_des = json.optString("author_des");
            photo = json.optString("photo");
            verified = json.optInt("verified");
            mbtype = json.optInt("mbtype");
            status = json.optInt("status");
            create_time = json.optLong("create_time");
        }
        return this;
    }
}

/*
 * Holds a news comment author's profile as strings, copied from a user JSON object by parse.
 */
package com.sina.anime.bean.info;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoCommentUserBean implements Serializable {
    public String sina_user_id;
    public String sina_avatar;
    public String gender;
    public String sina_nickname;
    public String user_id;

    /**
     * Missing keys become empty strings through optString. A null argument throws
     * NullPointerException. Returns this so calls can be chained.
     */
    public InfoCommentUserBean parse(JSONObject jsonUser) {
        this.gender = jsonUser.optString("gender");
        this.sina_avatar = jsonUser.optString("sina_avatar");
        this.sina_nickname = jsonUser.optString("sina_nickname");
        this.sina_user_id = jsonUser.optString("sina_user_id");
        this.user_id = jsonUser.optString("user_id");
        return this;
    }
}

/*
 * Reads verification flags and user id from an authorization object; null input leaves 0, 0 and
 * null and returns the same instance.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

/**
 * 用户授权状态 */
public class UserOauthBean
{
    public int wb_verified;

    public int wb_verified_type;

    public String user_id;

    public UserOauthBean parse(JSONObject json)
    {
        if(json != null)
        {
            wb_verified = json.optInt("wb_verified");
            wb_verified_type = json.optInt("wb_verified_type");
            user_id = json.optString("user_id");
        }
        return this;
    }
}

/*
 * Author of a Weibo-style post. parseUser fills the nickname, the prefixed avatar and the id from
 * a user object, and parseUserVerified fills the verification values from an oauth object. Both
 * ignore a null argument and return this for chaining.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class KolAuthorBean {
    public String user_nickname;
    public String user_avatar;
    public int verified;

    public String user_id;

    public int verified_type;

    /**
     * Becomes true only through KolWeiBoMsgBean.parseIsFaved; nothing here resets it.
     */
    public boolean isFaved = false;

    public KolAuthorBean() {

    }

    public KolAuthorBean parseUser(JSONObject jsonUser,String siteImage) {
        if (jsonUser != null) {
            user_nickname = jsonUser.optString("user_nickname");
            user_avatar = jsonUser.optString("user_avatar");
            user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar,siteImage);
            user_id = jsonUser.optString("user_id");
        }
        return this;
    }

    public KolAuthorBean parseUserVerified(JSONObject oauthJson) {
        if (oauthJson != null) {
            // Read from "wb_verified", while verified_type comes from the key of the same name.
            verified = oauthJson.optInt("wb_verified");
            verified_type = oauthJson.optInt("verified_type");
        }
        return this;
    }

    public boolean isBigV() {
        return false;
    }
}

/*
 * Holds a news comment author's id, nickname and avatar. parseCommentUserInfo fills them from a
 * JSON object and turns the avatar path into a full URL using the site image base.
 */
package com.sina.anime.bean.info;

import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class NewsCommentUserBean implements Serializable {
    /**
     * These start as "", so a null JSON argument leaves empty strings rather than nulls.
     */
    public String user_id = "";
    public String user_nickname = "";
    public String user_avatar = "";

    public NewsCommentUserBean parseCommentUserInfo(JSONObject json, String siteImage) {
        if (json != null) {
            user_id = json.optString("user_id");
            user_nickname = json.optString("user_nickname");
            user_avatar = json.optString("user_avatar");
            user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar, siteImage);
        }

        return this;
    }
}

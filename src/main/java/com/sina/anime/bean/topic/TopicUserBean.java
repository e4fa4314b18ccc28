/*
 * Holds one user's profile as read from a comment user JSON object, with the avatar path joined to
 * the image base. A null object leaves every field unset, and the instance is returned so it can
 * go straight into a map.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicUserBean {
    public String userId;
    public String userNickname;
    public String userAvatar;
    public int userSpecialStatus;
    public String userIntro;//个人简介
    public String userSpecialDesc;//等级描述

    public TopicUserBean parseTopicCommentUser(JSONObject objUser, String site_image) {
        if (objUser != null) {
            userNickname = objUser.optString("user_nickname");
            userAvatar = objUser.optString("user_avatar");
            userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar, site_image);
            userId = objUser.optString("user_id");
            userIntro = objUser.optString("user_intro");
            userSpecialDesc = objUser.optString("user_special_desc");
            userSpecialStatus = objUser.optInt("user_special_status");
        }
        return this;
    }
}

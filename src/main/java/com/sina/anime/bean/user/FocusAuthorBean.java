/*
 * Combines one follow record with the followed user's profile. The follow fields and the user
 * fields are filled independently, so either object may be null and its fields then keep their
 * defaults.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class FocusAuthorBean {
    public String id;
    public String follow_uid;
    public String create_time;
    public String user_id;
    public String user_nickname;
    public String user_avatar;
    public String user_intro;
    /**
     * Stays 0 when no user object is given; optInt also gives 0 for a missing key.
     */
    public int user_special_status = 0;
    public String user_special_desc;

    public FocusAuthorBean parse(JSONObject object, JSONObject user, String site_image) {
        if (object != null) {
            id = object.optString("id");
            follow_uid = object.optString("follow_uid");
            create_time = object.optString("create_time");
        }
        if (user != null) {
            user_id = user.optString("user_id");
            user_nickname = user.optString("user_nickname");
            user_avatar = user.optString("user_avatar");
            // The avatar is resolved against site_image; the other user fields are stored as sent.
            user_avatar = ImageUrlUtils.prependBaseUrl(this.user_avatar, site_image);
            user_intro = user.optString("user_intro");
            user_special_status = user.optInt("user_special_status");
            user_special_desc = user.optString("user_special_desc");
        }
        return this;
    }
}

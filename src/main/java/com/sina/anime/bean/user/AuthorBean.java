/*
 * Extends RecommendBean with profile and verification fields and offers four fill methods for
 * different response shapes. parse reads the author record alone. parseUser reads the same record
 * and also takes nickname, avatar and intro from a prebuilt user map keyed by user_id.
 * parseFocusAuthor reads a user object plus optional OAuth data, and parseHome reads a user object
 * with its special status. Each method sets only its own subset of fields and returns this for
 * chaining.
 */
package com.sina.anime.bean.user;

import com.sina.anime.bean.topic.TopicUserBean;
import com.sina.anime.utils.ImageUrlUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthorBean extends RecommendBean {
    public String userNickName;

    public String userAvatar;

    public String userIntro;

    public long vmanhua_uid;

    public int wbVerified;

    public int wbVerifiedType;

    public boolean isShowWeiBoTag;
    public boolean isSubAuthor;
    public int userSpecialStatus;
    public String userSpecialDesc;

    public AuthorBean() {
        super();
    }

    /**
     * Input that is not a JSONObject, including null, leaves the bean unchanged; the profile
     * fields such as userNickName are not set here.
     */
    @Override
    public AuthorBean parse(Object object) {
        if (object != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;

            id = json.optInt("id");

            author_id = json.optLong("author_id");

            user_id = json.optString("user_id");

            author_name = json.optString("author_name");

            author_des = json.optString("author_des");

            photo = json.optString("photo");

            verified = json.optInt("verified");

            mbtype = json.optInt("mbtype");

            status = json.optInt("status");

            create_time = json.optLong("create_time");

            vmanhua_uid = json.optLong("vmanhua_uid");
        }
        return this;
    }

    /**
     * Needs a JSONObject and a non-null map, otherwise nothing is set. The map is expected to hold
     * an entry for the record's user_id, as FocusBean builds it.
     */
    public AuthorBean parseUser(Object object, HashMap<String, TopicUserBean> userList) {
        if (object != null && userList != null && object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;

            id = json.optInt("id");

            author_id = json.optLong("author_id");

            user_id = json.optString("user_id");

            TopicUserBean user = userList.get(user_id);

            userNickName = user.userNickname;

            userAvatar = user.userAvatar;

            userIntro = user.userIntro;

            author_name = json.optString("author_name");

            author_des = json.optString("author_des");

            // userIntro ends as author_des, so the intro taken from the user map above does not
            // remain after this method.
            userIntro = author_des;

            photo = json.optString("photo");

            verified = json.optInt("verified");

            mbtype = json.optInt("mbtype");

            status = json.optInt("status");

            create_time = json.optLong("create_time");

            vmanhua_uid = json.optLong("vmanhua_uid");

        }
        return this;
    }

    /**
     * The avatar is resolved against siteImage. The verification fields are set only when the
     * OAuth map has an entry for this user_id; otherwise they keep their defaults of 0 and false.
     */
    public AuthorBean parseFocusAuthor(JSONObject object, HashMap<String, UserOauthBean> userOauthList, String siteImage) {
        if (object != null) {
            user_id = object.optString("user_id");

            userNickName = object.optString("user_nickname");

            userAvatar = object.optString("user_avatar");
            userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar, siteImage);

            userIntro = object.optString("user_intro");

            if (userOauthList != null) {
                UserOauthBean userOauth = userOauthList.get(user_id);
                if (userOauth != null) {
                    this.wbVerified = userOauth.wb_verified;
                    this.wbVerifiedType = userOauth.wb_verified_type;
                    // The Weibo tag shows only when wb_verified is exactly 1; for example, 0 or 2
                    // gives false.
                    this.isShowWeiBoTag = wbVerified == 1 ? true : false;
                }
            }

        }
        return this;
    }

    /**
     * Fills only the user fields used on the home screen and leaves the RecommendBean fields
     * untouched.
     */
    public AuthorBean parseHome(JSONObject author_list, String site_image) {
        if (author_list != null) {
            user_id = author_list.optString("user_id");
            userNickName = author_list.optString("user_nickname");
            userAvatar = author_list.optString("user_avatar");
            userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar, site_image);
            userIntro = author_list.optString("user_intro");
            userSpecialStatus = author_list.optInt("user_special_status");
            userSpecialDesc = author_list.optString("user_special_desc");
        }
        return this;
    }

    /**
     * Prints only the nickname and user_id.
     */
    @Override
    public String toString() {
        return "AuthorBean{" +
                "userNickName='" + userNickName + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}

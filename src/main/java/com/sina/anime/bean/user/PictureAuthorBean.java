/*
 * Reads an author's profile from the user_info object, prefixing the avatar path with site_image.
 * It sets isFav by checking whether the author's userId is among the keys of fav_author_list.
 * parseUserInfo fills the same three profile fields from a bare user object, without touching
 * isFav.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.ImageUrlUtils;

import java.util.Iterator;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 获取作者的基本信息
 */
public class PictureAuthorBean implements Parser<PictureAuthorBean> {

    public String userId;
    public String userNickname;
    public String userAvatar;
    public String rows_num;
    public String page_num;
    public String page_total;
    public String total_num;
    //是否关注
    public boolean isFav;

    @Override
    public PictureAuthorBean parse(Object object, Object... others) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            JSONObject user_info = data.optJSONObject("user_info");
            JSONObject user_oauth = data.optJSONObject("user_oauth");
            JSONObject fav_author_list = data.optJSONObject("fav_author_list");
            String siteImage = data.optString("site_image");
            if (user_info != null) {
                userId = user_info.optString("user_id");
                userNickname = user_info.optString("user_nickname");
                userAvatar = user_info.optString("user_avatar");
                // The avatar path is combined with the site_image base from the top level of the
                // response.
                userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar,siteImage);
                if (user_oauth != null) {
                    String oauth_user_id = user_oauth.optString("user_id");
                    userId.equals(oauth_user_id);
                }
                // When fav_author_list is absent, isFav keeps its previous value, false on a new
                // instance. Otherwise the loop scans the keys until one matches. For example, keys
                // "5","9" with userId "9" set false and then true before breaking.
                if (fav_author_list != null) {
                    Iterator<String> it = fav_author_list.keys();
                    while (it.hasNext()) {
                        String favUserId = it.next();
                        // userId comes from optString, which never returns null, so calling equals
                        // on it cannot throw.
                        if (userId.equals(favUserId)) {
                            isFav = true;
                            break;
                        } else isFav = false;
                    }
                }
            }
        }

        return this;
    }

    /**
     * data must be non-null, since it is read without a check.
     */
    public PictureAuthorBean parseUserInfo(JSONObject data,String siteImage){
        userId = data.optString("user_id");
        userNickname = data.optString("user_nickname");
        userAvatar = data.optString("user_avatar");
        userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar,siteImage);
        return this;
    }
}

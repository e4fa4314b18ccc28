/*
 * Parses one Weibo KOL author profile. user_info supplies the id, nickname and avatar, which is
 * resolved against site_image. user_oauth adds the open id and verification data, and
 * fav_author_list tells whether the author is already followed. Nothing is set when user_info is
 * missing.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.ImageUrlUtils;

import java.util.Iterator;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class KolAuthorBean implements Parser<KolAuthorBean> {
    public long openId;
    public String userId;
    public String userNickname;
    public String userAvatar;
    public int wbVerified;
    public String wbVerifiedReason;
    public boolean isFav;

    @Override
    public KolAuthorBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject userInfo = jsonObject.optJSONObject("user_info");
            JSONObject userOauth = jsonObject.optJSONObject("user_oauth");
            JSONObject favList = jsonObject.optJSONObject("fav_author_list");
            String site_image = jsonObject.optString("site_image");
            if(userInfo != null){
                userId = userInfo.optString("user_id");
                userNickname = userInfo.optString("user_nickname");
                userAvatar = userInfo.optString("user_avatar");
                userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar, site_image);

                if (userOauth != null){
                    String oauthUserId = userOauth.optString("user_id");
                    // OAuth data is applied only when its user_id equals this author's; otherwise
                    // openId and wbVerified stay 0 and the reason stays null.
                    if (userId.equals(oauthUserId)){
                        openId = userOauth.optLong("open_id");
                        wbVerified = userOauth.optInt("wb_verified");
                        wbVerifiedReason = userOauth.optString("wb_verified_reason");
                    }
                }

                if (favList != null) {
                    Iterator<String> iterator = favList.keys();
                    // isFav ends true only if some key in fav_author_list equals userId. Each
                    // non-matching key sets it false, and the loop stops at the first match. With
                    // an empty map it keeps its default of false.
                    while (iterator.hasNext()) {
                        String uid = iterator.next();
                        if (userId.equals(uid)){
                            isFav = true;
                            break;
                        }else {
                            isFav = false;
                        }
                    }
                }
            }
        }
        return this;
    }
}

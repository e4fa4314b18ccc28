/*
 * Holds a user profile as a Sugar ORM record and implements Parser so the network layer can build
 * it from a response. The outer parse reads a recommended nickname and a register flag, then hands
 * the nested user_row object to parse(JSONObject). That method fills the profile and also has side
 * effects: a non-blank push token is written to PrefsUtils and the coin total goes to
 * AccountHelper.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class UserBean extends SugarRecord implements Serializable, Parser<UserBean> {
    public String userId;

    public String userAvatar;

    public String userNickname;

    @Ignore
    public String recommendNickName = "";

    public int userTotalVcoin;

    public int userTotalCredit;
    //用户在微博中的认证类型
    public int isWbVerifiedType;
    //是否绑定微博认证
    public boolean isWbVerified;

    public String userIntro;
    @Ignore
    public static final String YES_REGISTER = "yes";
    public boolean isRegister;

    //是否红人
    public boolean isKol;

    public UserBean() {
    }

    /**
     * Input that is not a JSONObject returns this unchanged. recommendNickName keeps its previous
     * value when the top-level nickname is blank. isRegister is true only for exactly "yes". A
     * missing user_row leaves the profile fields as they were.
     */
    @Override
    public UserBean parse(Object object, Object... params) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            if (!UrlTextUtils.isBlankValue(jsonObject.optString("user_nickname"))) {
                recommendNickName = jsonObject.optString("user_nickname");
            }
            JSONObject userObject = jsonObject.optJSONObject("user_row");
            if (userObject != null) {
                parse(userObject);
            }
            isRegister = YES_REGISTER.equals(jsonObject.optString("is_register"));
        }
        return this;
    }

    /**
     * The avatar path is joined to the site_image base through ImageUrlUtils.prependBaseUrl. A
     * blank push token is not written, so the stored one survives. Missing counts become 0, and
     * that 0 is still passed to AccountHelper.
     */
    public void parse(JSONObject userObject) {
        if (userObject != null) {
            userNickname = userObject.optString("user_nickname");
            String avatarUrl = userObject.optString("site_image");
            userAvatar = userObject.optString("user_avatar");
            userAvatar = ImageUrlUtils.prependBaseUrl(userAvatar, avatarUrl);
            userId = userObject.optString("user_id");

            String pushToken = userObject.optString("push_token");
            if (!UrlTextUtils.isBlankValue(pushToken)) {
                PrefsUtils.getInstance().putString("push_token", pushToken);
            }
            userTotalVcoin = userObject.optInt("user_total_vcoin");
            userTotalCredit = userObject.optInt("user_total_credit");
            AccountHelper.setUserTotalVcoin(userTotalVcoin);
        }
    }
}

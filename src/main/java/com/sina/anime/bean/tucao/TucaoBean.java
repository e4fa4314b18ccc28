/*
 * Fills one danmaku entry from a comment object and its author object. The text is cleaned, the x
 * and y positions are parsed as floats with 0 for a missing or empty value, and the avatar is
 * resolved against site_image.
 */
package com.sina.anime.bean.tucao;

import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.TextFormatUtils;
import com.sina.app.comicreader.tucao.Danmaku;

import org.json.JSONObject;

/**
 * 解析吐槽
 */
public class TucaoBean extends Danmaku {

    public TucaoBean parse(JSONObject tucao, JSONObject user, String site_image) {
        if (tucao != null) {
            this.msg = TextFormatUtils.cleanText(tucao.optString("tucao_content"));
            String x = tucao.optString("tucao_x");
            // optString gives an empty string for a missing key, so an absent position becomes 0;
            // a non-numeric one makes parseFloat throw.
            if (x != null && x.length() > 0) {
                this.x = Float.parseFloat(x);
            } else {
                this.x = 0f;
            }
            String y = tucao.optString("tucao_y");
            if (y != null && y.length() > 0) {
                this.y = Float.parseFloat(y);
            } else {
                this.y = 0f;
            }
        }
        if (user != null) {
            this.avatar = user.optString("user_avatar");
            this.avatar = ImageUrlUtils.prependBaseUrl(this.avatar, site_image);
            // An avatar that still does not begin with http after the base is prepended is set to
            // null.
            if (!this.avatar.startsWith("http")) {
                this.avatar = null;
            }
        }
        return this;
    }

}

/*
 * Reads a banner's link and title from JSON and sets is to true only when the title is non-blank
 * and the link is non-blank and starts with "http"; a null object leaves the defaults.
 */
package com.sina.anime.bean.sign;

import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONObject;

/**
 * 签到页横幅数据
 */


public class Qgirl {
    public String link_url;
    public String title;
    public boolean is = false;

    public Qgirl() {
    }

    public Qgirl parse(JSONObject dataObj) {
        if (dataObj != null) {
            link_url = dataObj.optString("link_url");
            title = dataObj.optString("title");

            if (!UrlTextUtils.isBlankValue(link_url) && link_url.startsWith("http") && !UrlTextUtils.isBlankValue(title)) {
                this.is = true;
            }
        }
        return this;
    }
}

/*
 * Holds the credit page banner, filled from a JSON object by parse, which returns this.
 */
package com.sina.anime.bean.credit;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 喵饼页横幅(credit_banner)。
 */
public class BannerBean implements Serializable {
    public String image_url;
    public int image_width;
    public int image_height;
    public String link_url;

    public BannerBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            image_url = jsonObject.optString("image_url");
            // Width and height read 0 when missing, so any code that uses them for an aspect ratio
            // must allow for zero.
            image_width = jsonObject.optInt("image_width");
            image_height = jsonObject.optInt("image_height");
            link_url = jsonObject.optString("link_url");
        }
        return this;
    }
}

/*
 * Holds one entry of the recommend page's location list. parse reads its names, icon, remark and
 * type from JSON and records the caller-supplied position as sort. isBanner and isHrecyclerview
 * test that position. RecommendListBean relies on these two checks to choose each section's type
 * and its handling.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class RecommendSquareNavBean {

    public String location_cn;
    public String location_en;
    public String location_id;
    /**
     * Starts as an empty string, so it is not null when parse receives something other than a
     * JSONObject.
     */
    public String location_icon = "";
    public String remark;
    public String type;
    public String rightNavText;

    /**
     * The position in the location list, not a value from JSON. It is set only when json is a
     * JSONObject; otherwise it stays 0 and isBanner reports true.
     */
    private int sort;

    public RecommendSquareNavBean parse(Object json, String site_image, int sort) {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            location_cn = jsonObject.optString("location_cn");
            location_en = jsonObject.optString("location_en");
            location_id = jsonObject.optString("location_id");
            location_icon = jsonObject.optString("location_icon");
            location_icon = ImageUrlUtils.prependBaseUrl(location_icon, site_image);
            remark = jsonObject.optString("remark");
            type = jsonObject.optString("type");
            this.sort = sort;
            if (location_en != null) {
                // The banner (sort 0) gets an empty right-side label, and every other position
                // gets the same non-empty label.
                if (isBanner()) {
                    rightNavText = "";
                } else if (isHrecyclerview()) {
                    rightNavText = "查看更多";
                } else {
                    rightNavText = "查看更多";
                }
            }
        }
        return this;
    }

    public boolean isBanner() {
        return sort == 0;
    }

    public boolean isHrecyclerview() {
        return sort == 1;
    }

}

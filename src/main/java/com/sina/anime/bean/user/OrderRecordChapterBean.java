package com.sina.anime.bean.user;

import org.json.JSONObject;

/**
 * One entry of a chapter_list map (keyed by chapter id).
 */
public class OrderRecordChapterBean {
    public String comic_id;
    public String chapter_name;

    public OrderRecordChapterBean parse(JSONObject json) {
        if (json != null) {
            comic_id = json.optString("comic_id");
            chapter_name = json.optString("chapter_name");
        }
        return this;
    }
}

package com.sina.anime.bean.home;

import org.json.JSONObject;

/**
 * The comic a topic belongs to (topic_comic_list, keyed by topic id); userId is the comic's owner.
 */
public class HomeTopicComicBean {
    public String userId;

    public HomeTopicComicBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            userId = jsonObject.optString("user_id");
        }
        return this;
    }
}

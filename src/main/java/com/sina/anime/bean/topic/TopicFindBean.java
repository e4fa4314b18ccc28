/*
 * Parses a topic entry from JSON into public fields and joins its cover path to the image base.
 * parse stores that base in site_imge so that parseComicCover, called afterwards with a separate
 * comic object, can join the comic cover to the same base. Calling parseComicCover before parse
 * passes a null base.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicFindBean {
    public String topic_id;
    public String topic_name;
    public String topic_cover;
    public String comic_cover;
    public String topic_type;
    public long topic_hot_value;
    public String latest_update_time;
    public String create_time;
    public long topic_hot_value_weight;
    public String site_imge;

    public TopicFindBean parse(JSONObject json, String site_image) {
        // Saved before the null check, so parseComicCover has the base even when json is null.
        this.site_imge = site_image;
        if (json != null) {
            topic_id = json.optString("topic_id");
            topic_name = json.optString("topic_name");
            topic_cover = json.optString("topic_cover");
            topic_cover = ImageUrlUtils.prependBaseUrl(topic_cover, site_image);
            topic_type = json.optString("topic_type");
            topic_hot_value = json.optLong("topic_hot_value");
            latest_update_time = json.optString("latest_update_time");
            create_time = json.optString("create_time");
            topic_hot_value_weight = json.optLong("topic_hot_value_weight");
        }
        return this;
    }

    public void parseComicCover(JSONObject json) {
        if (json != null) {
            comic_cover = json.optString("comic_cover");
            comic_cover = ImageUrlUtils.prependBaseUrl(comic_cover, site_imge);
        }
    }
}

/*
 * Builds a topic summary from two JSON objects, a topic object and an optional comic object,
 * joining each image path to the given image base. The comic object only fills gaps: its id is
 * always taken, but its cover is used only when the topic left no cover. parse fills the public
 * fields in place and returns the same instance for chaining.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicBean {
    public String topicId;
    public String comicId;
    /**
     * Starts as an empty string, so it is non-null even when parse gets no topic object.
     */
    public String topicName = "";
    public String topicCover;
    public int topicStatus;
    public String post_type;
    public int topicAuthStatus;
    public long topicHotValue;
    public long topicHotValueWeight;
    public boolean isShowPop;

    public TopicBean parse(JSONObject jsonTopic, JSONObject jsonComic, String site_image) {
        if (jsonTopic != null) {
            topicId = jsonTopic.optString("topic_id");
            topicName = jsonTopic.optString("topic_name");
            topicStatus = jsonTopic.optInt("topic_status");
            post_type = jsonTopic.optString("post_type");
            topicHotValue = jsonTopic.optLong("topic_hot_value");
            topicHotValueWeight = jsonTopic.optLong("topic_hot_value_weight");
            topicAuthStatus = jsonTopic.optInt("topic_auth_status");
            topicCover = jsonTopic.optString("topic_cover");
            topicCover = ImageUrlUtils.prependBaseUrl(topicCover, site_image);
        }
        if (jsonComic != null) {
            // An empty comic object is skipped entirely, so comicId stays unset rather than
            // becoming an empty string.
            if (jsonComic.length() > 0) {
                comicId = jsonComic.optString("comic_id");
                // Runs after the topic block, so the comic cover replaces the topic cover only
                // when that cover is still blank.
                if (UrlTextUtils.isBlankValue(topicCover)) {
                    topicCover = jsonComic.optString("comic_cover");
                    topicCover = ImageUrlUtils.prependBaseUrl(topicCover, site_image);
                }
            }
        }
        return this;
    }

}

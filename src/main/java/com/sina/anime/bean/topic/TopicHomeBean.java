/*
 * Reads one topic JSON object into public fields and joins the cover path to the given image base.
 * A null object leaves the defaults (0 or null), and the same instance is returned for chaining.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class TopicHomeBean {
    public int topicId;
    public String topicName;
    public String topicCover;
    public int postType;
    public int topicType;
    public int topicHotValue;
    public long createTime;

    public TopicHomeBean parseTopic(JSONObject objTopic, String site_image) {
        if (objTopic != null) {
            topicId = objTopic.optInt("topic_id");
            topicName = objTopic.optString("topic_name");
            topicCover = objTopic.optString("topic_cover");
            topicCover = ImageUrlUtils.prependBaseUrl(topicCover, site_image);
            topicType = objTopic.optInt("topic_type");
            postType = objTopic.optInt("post_type");
            // Read as an int here, while the other topic beans read this key as a long.
            topicHotValue = objTopic.optInt("topic_hot_value");
            createTime = objTopic.optLong("create_time");
        }
        return this;
    }

}

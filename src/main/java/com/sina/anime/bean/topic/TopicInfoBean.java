/*
 * Implements the Parser contract for a topic's id, name and allowed post types. Input that is null
 * or not a JSONObject is ignored, and the unchanged instance is returned instead of throwing.
 */
package com.sina.anime.bean.topic;

import java.io.Serializable;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class TopicInfoBean implements Serializable, Parser<TopicInfoBean> {
    public String topic_id;
    public String topic_name;
    public String post_type;// 支持的发帖类型

    @Override
    public TopicInfoBean parse(Object json, Object... parameter) throws Exception {
        if (json == null || !(json instanceof JSONObject)) {
            return this;
        }
        JSONObject objJSON = (JSONObject) json;
        topic_id = objJSON.optString("topic_id");
        topic_name = objJSON.optString("topic_name");
        post_type = objJSON.optString("post_type");

        return this;
    }
}

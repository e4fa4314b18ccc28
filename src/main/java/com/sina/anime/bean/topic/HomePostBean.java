/*
 * Copies one post_list entry of the author home answer into fields with parse, which returns the
 * same instance so it can follow new directly. A null object leaves every field at its default.
 */
package com.sina.anime.bean.topic;

import org.json.JSONObject;

/**
 * One entry of post_list in the author home answer; PostBean copies these fields.
 */
public class HomePostBean {
    public String topicId;
    public String userId;
    public String postId;
    /**
     * The popularity values are kept as the strings the answer gives, not as numbers.
     */
    public String postPopularStatus;
    public String postPopularValue;
    public String postWeekPopularValue;
    public long postCommentNum;
    public long postLikeNum;
    public long postShareNum;
    public long createTime;
    public boolean isSetTop;
    public int postStatus;
    public long updateTime;

    /**
     * A missing key gives an empty string or 0, as optString, optLong and optInt return.
     */
    public HomePostBean parse(JSONObject jObj) {
        if (jObj != null) {
            topicId = jObj.optString("topic_id");
            userId = jObj.optString("user_id");
            postId = jObj.optString("post_id");
            postPopularStatus = jObj.optString("post_popular_status");
            postPopularValue = jObj.optString("post_popular_value");
            postWeekPopularValue = jObj.optString("post_week_popular_value");
            postCommentNum = jObj.optLong("post_comment_num");
            postLikeNum = jObj.optLong("post_like_num");
            postShareNum = jObj.optLong("post_share_num");
            createTime = jObj.optLong("create_time");
            // Only top_status 2 marks the post as set top, as in PostBean.
            isSetTop = jObj.optInt("top_status") == 2;
            postStatus = jObj.optInt("post_status");
            updateTime = jObj.optLong("update_time");
        }
        return this;
    }
}

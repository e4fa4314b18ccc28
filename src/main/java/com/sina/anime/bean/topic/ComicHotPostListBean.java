/*
 * Parses a comic's hot-post response into the inherited topic and post list. A missing topic, or
 * one with a blank id, makes the whole result null. Otherwise the post_list array and its keyed
 * side tables go through SuperPostList.parsePostList.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ComicHotPostListBean extends SuperPostList implements Parser<ComicHotPostListBean> {

    @Override
    public ComicHotPostListBean parse(Object obj, Object... args) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject rootJson = (JSONObject) obj;
            if (rootJson != null) {
                String siteImg = rootJson.optString("site_image");
                //话题信息获取
                topicBean = new TopicBean().parse(rootJson.optJSONObject("topic_info"), rootJson.optJSONObject("comic_info"), siteImg);
                if (topicBean == null || UrlTextUtils.isBlankValue(topicBean.topicId)) {
                    return null;
                }
                // Page number 1 is fixed, so each post's statistics index is just its array
                // position.
                parsePostList(postList, topicBean, rootJson.optJSONArray("post_list"), rootJson.optJSONObject("content_list")
                        , rootJson.optJSONObject("image_list"), rootJson.optJSONObject("post_like_list")
                        , rootJson.optJSONObject("user_list"), rootJson.optJSONObject("audio_list"), rootJson.optJSONObject("author_info"), siteImg, 1);
            }
        }
        return this;
    }
}

/*
 * Parses one page of a topic's post list. It reads the paging counters first, then the topic; a
 * missing topic or one with a blank id makes the whole result null. It then parses the data array
 * through SuperPostList.parsePostList.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

//帖子列表
public class PostListBean extends SuperPostList implements Parser<PostListBean> {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    @Override
    public PostListBean parse(Object obj, Object... args) throws Exception {
        // Input that is not a JSONObject returns this with counters at 0 and no posts.
        if (obj != null && obj instanceof JSONObject) {
            JSONObject rootJson = (JSONObject) obj;
            page_num = rootJson.optInt("page_num");
            rows_num = rootJson.optInt("rows_num");
            rows_total = rootJson.optInt("rows_total");
            page_total = rootJson.optInt("page_total");
            String siteImg = rootJson.optString("site_image");
            //话题信息获取
            topicBean = new TopicBean().parse(rootJson.optJSONObject("topic_info"), rootJson.optJSONObject("comic_info"), siteImg);
            if (topicBean == null || UrlTextUtils.isBlankValue(topicBean.topicId)) {
                return null;
            }
            // Passing page_num makes statistics indexes continue across pages: on page 3, a post
            // at array position i gets (3 - 1) * AppConstants.pageSize + i.
            parsePostList(postList, topicBean, rootJson.optJSONArray("data"), rootJson.optJSONObject("content_list")
                    , rootJson.optJSONObject("image_list"), rootJson.optJSONObject("post_like_list")
                    , rootJson.optJSONObject("user_list"), rootJson.optJSONObject("audio_list"), rootJson.optJSONObject("author_info"), siteImg, page_num);
        }
        return this;
    }
}

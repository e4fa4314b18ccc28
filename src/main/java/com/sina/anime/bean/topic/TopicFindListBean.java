/*
 * Fills one page of topics: page_num and page_total, then a TopicFindBean for each object in data,
 * each also handed its own entry of topic_comic_list for its comic cover. Topics keep data's
 * order.
 */
package com.sina.anime.bean.topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 话题列表，分页。A topic's comic cover comes from topic_comic_list, keyed by topic_id; the list
 * falls back to it when the topic has no cover of its own.
 */
public class TopicFindListBean implements Parser<TopicFindListBean> {
    public int page_num;
    public int page_total;
    public List<TopicFindBean> topicList = new ArrayList<>();

    @Override
    public TopicFindListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            // site_image is handed to every TopicFindBean.parse call.
            String siteImage = json.optString("site_image");
            JSONObject comicList = json.optJSONObject("topic_comic_list");
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries of data that are not objects are skipped, so topicList can be
                    // shorter than data.
                    if (item == null) continue;
                    TopicFindBean bean = new TopicFindBean().parse(item, siteImage);
                    // Without topic_comic_list no cover lookup is made at all.
                    if (comicList != null) {
                        // The topic's own topic_id is the key; a topic without an entry passes
                        // null to parseComicCover.
                        bean.parseComicCover(comicList.optJSONObject(bean.topic_id));
                    }
                    topicList.add(bean);
                }
            }
        }
        return this;
    }
}

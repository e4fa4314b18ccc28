/*
 * Parses the follow page, which holds the authors the user follows and recommended authors. First
 * user_list becomes a map from user id to TopicUserBean, with avatars resolved against site_image.
 * Each followed-author record then takes its nickname, avatar and intro from that map through
 * AuthorBean.parseUser. Recommended entries are parsed by RecommendBean alone and use no user
 * data.
 */
package com.sina.anime.bean.user;

import com.sina.anime.bean.topic.TopicUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FocusBean implements  Parser<FocusBean>{
    public List<AuthorBean> authorList = new ArrayList<>();

    public List<RecommendBean> recommendList = new ArrayList<>();

    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;

    @Override
    public FocusBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONArray authorArray = jsonObject.optJSONArray("author");
            JSONArray recommendArray = jsonObject.optJSONArray("recommend");
            JSONObject userMap = jsonObject.optJSONObject("user_list");
            String siteImage = jsonObject.optString("site_image");

            HashMap<String, TopicUserBean> userList = null;
            if (userMap != null) {
                // 16 is only the starting capacity; the map grows as entries are added.
                userList = new HashMap<>(16);
                Iterator it = userMap.keys();
                while (it.hasNext()) {
                    String uid = (String) it.next();
                    TopicUserBean user = new TopicUserBean().parseTopicCommentUser(userMap.optJSONObject(uid), siteImage);
                    userList.put(uid, user);
                }
            }

            if (authorArray != null && authorArray.length() > 0) {
                for (int i = 0; i < authorArray.length(); i++) {
                    // Without a user_list no followed author is listed at all, even if the author
                    // array has entries.
                    if (userList != null) {
                        // parseUser looks up the record's user_id in this map, so each followed
                        // author is expected to have an entry in user_list.
                        AuthorBean authorBean = new AuthorBean().parseUser(authorArray.opt(i), userList);
                        authorList.add(authorBean);
                    }
                }
            }

            // Recommended entries are added in array order with no user lookup.
            if (recommendArray != null && recommendArray.length() > 0) {
                for (int i = 0; i < recommendArray.length(); i++) {
                    RecommendBean recommendBean = new RecommendBean().parse(recommendArray.opt(i));
                    recommendList.add(recommendBean);
                }
            }
        }
        return this;
    }
}

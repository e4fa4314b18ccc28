/*
 * Shared base for post list responses, holding the topic and the parsed posts. parsePostList joins
 * each post row with side tables keyed by post id (content, images, likes, audio) or by user id
 * (user info). ressetPostBean later rewrites the pinned flag and reporting sort of every parsed
 * post.
 */
package com.sina.anime.bean.topic;

import com.sina.anime.AppConstants;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuperPostList {

    public TopicBean topicBean;
    public ArrayList<PostBean> postList = new ArrayList<>();

    /**
     * Appends to the list passed in, which both subclasses give as their own postList, so calling
     * it twice accumulates posts.
     */
    public void parsePostList(ArrayList<PostBean> postList, TopicBean topicBean, JSONArray dataJson,
                              JSONObject content_List, JSONObject image_List, JSONObject like_List,
                              JSONObject user_List, JSONObject audio_List, JSONObject authorInfo, String siteImg, int pageNum) {
        if (dataJson != null && dataJson.length() > 0) {
            int dataSize = dataJson.length();
            for (int i = 0; i < dataSize; i++) {
                //帖子信息
                PostBean postBean = new PostBean().parse(dataJson.optJSONObject(i));
                // PostBean.parse(JSONObject) never returns null, so rows are skipped only for a
                // blank post id.
                if (postBean == null || UrlTextUtils.isBlankValue(postBean.postId)) {
                    continue;
                }

                postBean.topicName = topicBean.topicName;
                postBean.topicCover = topicBean.topicCover;

                // Every later lookup and the final add sit inside this check, so when content_list
                // is missing or empty no post is kept at all.
                if (content_List != null && content_List.length() > 0) {
                    //内容
                    postBean.parseContent(content_List.optJSONObject(postBean.postId));
                    //图片地址
                    if (image_List != null && image_List.length() > 0) {
                        JSONArray imageArray = image_List.optJSONArray(postBean.postId);
                        if (imageArray != null && imageArray.length() > 0) {
                            postBean.parseImageList(imageArray, siteImg);
                        }
                    }
                    //是否喜欢
                    if (like_List != null && like_List.length() > 0) {
                        JSONObject likeJson = like_List.optJSONObject(postBean.postId);
                        if (likeJson != null && likeJson.length() > 0) {
                            postBean.parseIsZan(likeJson);
                        }
                    }
                    //发帖用户信息
                    if (postBean.userId != null && user_List != null && user_List.length() > 0) {
                        JSONObject userJson = user_List.optJSONObject(postBean.userId);
                        postBean.parseUserInfo(userJson, siteImg);
                    }
                    if (authorInfo != null) {
                        // A blank poster id always gives false, even if author_info's user_id is
                        // also blank.
                        postBean.isShowAuthor = !UrlTextUtils.isBlankValue(postBean.userId) && authorInfo.optString("user_id").equals(postBean.userId);
                    }

                    if (audio_List != null) {
                        JSONArray audioArray = audio_List.optJSONArray(postBean.postId);
                        if (audioArray != null && audioArray.length() > 0) {
                            postBean.parseAudioList(audioArray, siteImg);
                        }
                    }
                    //防止帖子内容不存在的
                    if (postBean.postContent != null || (postBean.imageList != null && postBean.imageList.size() > 0)) {
                        // The raw array position is used, so skipped posts still take a slot;
                        // pages are counted as AppConstants.pageSize rows.
                        postBean.setTjIndexInList((pageNum - 1) * AppConstants.pageSize + i);
                        postList.add(postBean);
                    }
                }
            }
        }
    }

    /**
     * With isSetTop false, every pinned flag is cleared; with true, existing flags are kept and
     * none are set. Example: ressetPostBean(false, 1) unpins all posts and gives each the sort 1,
     * which TjPostExposured later reports.
     */
    public void ressetPostBean(boolean isSetTop, int tjRequestSort) {
        for (int i = 0, max = postList.size(); i < max; i++) {
            PostBean postBean = postList.get(i);
            postBean.isSetTop = isSetTop ? postBean.isSetTop : false;
            postBean.setTjRequestSort(tjRequestSort);
        }
    }
}

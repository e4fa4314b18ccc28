/*
 * Parses one page of topic comments from a response that spreads each comment across separate
 * tables. The data array holds comment rows, and content_list holds comment text keyed by comment
 * id. reply_list holds reply rows keyed by comment id, reply_content_list holds reply text keyed
 * by reply id, and user_list holds profiles keyed by user id. parse builds lookup maps for users
 * and reply text first, because the later steps only read from them. It then assembles each
 * comment's reply list, and finally joins text, author, badge and replies onto each comment before
 * adding it to commentList.
 */
package com.sina.anime.bean.topic.comment;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.topic.TopicUserBean;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCommentListBean extends BaseCommentListBean {
    @Override
    public BaseCommentListBean parse(Object json, Object... parameter) throws Exception {
        if (json == null || !(json instanceof JSONObject)) {
            return this;
        }
        JSONObject objJSON = (JSONObject) json;
        page_num = objJSON.optInt("page_num");
        rows_num = objJSON.optInt("rows_num");
        rows_total = objJSON.optInt("rows_total");
        page_total = objJSON.optInt("page_total");

        JSONArray commentArray = objJSON.optJSONArray("data");
        JSONObject contentListObj = objJSON.optJSONObject("content_list");
        JSONObject replyListObj = objJSON.optJSONObject("reply_list");
        JSONObject replyContentListObj = objJSON.optJSONObject("reply_content_list");
        JSONObject userListObj = objJSON.optJSONObject("user_list");
        JSONObject authInfoObj = objJSON.optJSONObject("author_info");

        String site_image = objJSON.optString("site_image");
        // These maps live only for this call; 16 is the same as HashMap's default capacity.
        HashMap<String, List<TopicCommentReplyItemBean>> mapHeadReplyListArray = new HashMap<>(16);
        HashMap<String, TopicCommentReplyItemBean> mapReplyIdContent = new HashMap<>(16);
        HashMap<String, TopicUserBean> mapUser = new HashMap<>(16);

        if (userListObj != null) {
            Iterator<String> iterator = userListObj.keys();
            while (iterator.hasNext()) {
                String user_id = iterator.next();
                // A null user entry still yields a bean with null fields, so a lookup can succeed
                // yet give a null nickname.
                TopicUserBean userBean = new TopicUserBean().parseTopicCommentUser(userListObj.optJSONObject(user_id), site_image);
                mapUser.put(user_id, userBean);
            }
        }

        if (replyContentListObj != null) {
            Iterator<String> iterator = replyContentListObj.keys();
            while (iterator.hasNext()) {
                String reply_id = iterator.next();
                // Keyed by the outer map key, not by the reply_id read into the bean.
                TopicCommentReplyItemBean replyBean = new TopicCommentReplyItemBean().parseReplyContent(replyContentListObj.optJSONObject(reply_id));
                mapReplyIdContent.put(reply_id, replyBean);
            }
        }

        if (replyListObj != null) {
            Iterator<String> iterator = replyListObj.keys();
            while (iterator.hasNext()) {
                String comment_id = iterator.next();
                List<TopicCommentReplyItemBean> replyItemBeanList = new ArrayList<>();
                JSONArray replyListArray = replyListObj.optJSONArray(comment_id);
                // A missing or non-array value gives this comment an empty reply list rather than
                // no entry.
                for (int i = 0; replyListArray != null && i < replyListArray.length(); i++) {
                    TopicCommentReplyItemBean replyItemBean = new TopicCommentReplyItemBean();
                    replyItemBean.parseReplyData(replyListArray.optJSONObject(i));

                    // A reply whose user_id is not in user_list keeps a null nickname and gets no
                    // author badge.
                    TopicUserBean topicUserBean = mapUser.get(replyItemBean.user_id);
                    if (topicUserBean != null) {
                        replyItemBean.user_nickname = topicUserBean.userNickname;
                        replyItemBean.user_special_status = topicUserBean.userSpecialStatus;
                        replyItemBean.user_special_desc = topicUserBean.userSpecialDesc;
                    }

                    // The parent nickname is resolved only for a non-empty parent_uid other than
                    // "0"; "0" is treated as having no parent.
                    if (!TextUtils.isEmpty(replyItemBean.parent_uid) && !"0".equals(replyItemBean.parent_uid)) {
                        TopicUserBean parentUserBean = mapUser.get(replyItemBean.parent_uid);
                        if (parentUserBean != null) {
                            replyItemBean.parent_user_nickname = parentUserBean.userNickname;
                        }
                    }

                    // Joins on the reply_id taken from the row; if reply_content_list lacks that
                    // id, content keeps its default.
                    TopicCommentReplyItemBean replyContentBean = mapReplyIdContent.get(replyItemBean.reply_id);
                    if (replyContentBean != null) {
                        replyItemBean.content = replyContentBean.content;
                    }

                    // True only when author_info exists, a matching profile exists, and the
                    // profile's userId is non-blank and equals author_info's user_id. For example,
                    // author "9" and reply user "9" gives true, while a reply from a user missing
                    // from user_list gives false.
                    replyItemBean.isShowAuthor = authInfoObj == null || topicUserBean == null ? false :
                            !UrlTextUtils.isBlankValue(topicUserBean.userId) && authInfoObj.optString("user_id").equals(topicUserBean.userId);
                    replyItemBeanList.add(replyItemBean);
                }
                mapHeadReplyListArray.put(comment_id, replyItemBeanList);
            }
        }

        if (commentArray != null && commentArray.length() > 0) {
            for (int i = 0; i < commentArray.length(); i++) {
                // Each comment is parsed inside its own try, so one bad row is logged and skipped
                // while the rest still load.
                try {
                    JSONObject objComment = commentArray.optJSONObject(i);
                    TopicCommentItemBean topicCommentItemBean = new TopicCommentItemBean();
                    topicCommentItemBean.parse(objComment);
                    if (contentListObj != null) {
                        // When content_list exists but has no entry for this comment id, the call
                        // below fails, the catch is reached, and the comment is dropped.
                        JSONObject commentContent = contentListObj.optJSONObject(topicCommentItemBean.comment_id);
                        topicCommentItemBean.parseContent(commentContent.optString("comment_content"));
                    }
                    TopicUserBean topicUserBean = mapUser.get(topicCommentItemBean.user_id);
                    if (topicUserBean != null) {
                        topicCommentItemBean.user_nickname = topicUserBean.userNickname;
                        topicCommentItemBean.user_avatar = ImageUrlUtils.prependBaseUrl(topicUserBean.userAvatar, site_image);
                        topicCommentItemBean.user_special_status = topicUserBean.userSpecialStatus;
                        topicCommentItemBean.user_special_desc = topicUserBean.userSpecialDesc;
                    }

                    // Unlike the reply badge, this compares the comment's own user_id, so it works
                    // even when user_list lacks that user.
                    topicCommentItemBean.isShowAuthor = authInfoObj == null ? false :
                            !UrlTextUtils.isBlankValue(topicCommentItemBean.user_id) && authInfoObj.optString("user_id").equals(topicCommentItemBean.user_id);

                    // Attaches the replies built earlier by comment_id; a comment with no
                    // reply_list entry gets no replies added.
                    List<TopicCommentReplyItemBean> topicCommentReplyItemBeanList = mapHeadReplyListArray.get(topicCommentItemBean.comment_id);
                    if (topicCommentReplyItemBeanList != null)
                        topicCommentItemBean.replyList.addAll(topicCommentReplyItemBeanList);

                    commentList.add(topicCommentItemBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return this;
    }
}

/*
 * Parses one page of top-level comments. After reading the paging counters, it takes the data
 * array plus the shared content, user, reply_list and reply_content maps, and for each entry
 * builds a ComicCommentBean, attaching the replies found under its comment_id in reply_list. A
 * comment that throws while parsing is skipped. A final pass drops replies whose nickname is blank
 * and lowers the comment's reply_num for each one.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicCommentListBean extends BaseCommentListBean {

    @Override
    public ComicCommentListBean parse(Object jsonObject, Object... args) throws Exception {
        if (!(jsonObject instanceof JSONObject)) {
            return this;
        }
        JSONObject objectAll = (JSONObject) jsonObject;
        String coverUrl = objectAll.optString("site_image");
        page_num = objectAll.optInt("page_num");
        page_total = objectAll.optInt("page_total");
        rows_num = objectAll.optInt("rows_num");
        rows_total = objectAll.optInt("rows_total");

        JSONArray commentArray = objectAll.optJSONArray("data");
        JSONObject contentObject = objectAll.optJSONObject("content");
        JSONObject userObject = objectAll.optJSONObject("user");
        JSONObject replyListObject = objectAll.optJSONObject("reply_list");
        JSONObject replyContentObject = objectAll.optJSONObject("reply_content");
        JSONObject userStatusObject = objectAll.optJSONObject("author_info");
        // The author's user_id is passed to every comment and reply so each can flag posts by the
        // author; an empty id flags none.
        final String authorId = (userStatusObject != null) ? userStatusObject.optString("user_id") : "";

        // Missing data, content or user maps leave commentList unchanged; the reply maps are
        // optional.
        if (commentArray == null || commentArray.length() <= 0 || contentObject == null || userObject == null) {
            return this;
        }
        ComicCommentBean commentBean;
        JSONObject object;
        for (int i = 0; i < commentArray.length(); i++) {
            commentBean = new ComicCommentBean();
            try {
                object = commentArray.optJSONObject(i);
                commentBean.parse(object, contentObject, userObject, coverUrl, authorId);
                if (replyListObject != null) {
                    final JSONArray replyArray = replyListObject.optJSONArray(commentBean.comment_id);
                    // Replies reuse the top-level user map for their user lookups.
                    commentBean.parseReplyList(replyArray, replyContentObject, userObject, coverUrl, authorId);
                }
                this.commentList.add(commentBean);
            } catch (Exception e) {
                continue;
            }
        }
        if (commentList != null) {
            ComicCommentBean tmpCommentBean;//移除昵称为空的回复
            List<BaseCommentItemBean> removeList = new ArrayList<>();
            for (int i = 0; i < commentList.size(); i++) {
                Object o = commentList.get(i);
                if (o instanceof ComicCommentBean) {
                    tmpCommentBean = (ComicCommentBean) commentList.get(i);
                    if (tmpCommentBean.replyList != null) {
                        for (int j = 0; j < tmpCommentBean.replyList.size(); j++) {
                            BaseCommentItemBean replyBean = tmpCommentBean.replyList.get(j);
                            if (replyBean != null && UrlTextUtils.isBlankValue(replyBean.user_nickname)) {
                                removeList.add(replyBean);
                                // reply_num drops once per removed reply, e.g. 5 with two blank
                                // nicknames becomes 3, matching the filtered list.
                                tmpCommentBean.reply_num -= 1;
                            }
                        }
                        tmpCommentBean.replyList.removeAll(removeList);
                    }
                }
            }
        }

        return this;
    }
}

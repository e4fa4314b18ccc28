/*
 * Parses one page of replies, building a ComicCommentReplyBean from each data entry with the
 * shared content and user maps and the author's user_id, and skipping any entry that throws.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.bean.comment.BaseCommentListBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicCommentReplyListBean extends BaseCommentListBean {

    @Override
    public ComicCommentReplyListBean parse(Object jsonObject, Object... args) throws Exception {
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

        //作者信息，用来判断作者
        JSONObject userStateObject = objectAll.optJSONObject("author_info");
        // An absent author_info gives an empty id, so no reply is flagged as the author's.
        final String authorId = (userStateObject != null) ? userStateObject.optString("user_id") : "";

        // Without data, content or user maps the page keeps only its counters and an unchanged
        // list.
        if (commentArray == null || commentArray.length() <= 0 || contentObject == null || userObject == null) {
            return this;
        }
        ComicCommentReplyBean commentReplyBean;
        JSONObject object;
        for (int i = 0; i < commentArray.length(); i++) {
            commentReplyBean = new ComicCommentReplyBean();
            try {
                // getJSONObject throws for a non-object entry, which the catch turns into a
                // skipped row.
                object = commentArray.getJSONObject(i);
                commentReplyBean.parse(object, contentObject, userObject, coverUrl, authorId);
                this.commentList.add(commentReplyBean);
            } catch (Exception e) {
                continue;
            }
        }
        return this;
    }
}

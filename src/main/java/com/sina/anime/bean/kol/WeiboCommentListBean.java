/*
 * Builds a page of top-level Weibo comments from one response object. The response holds paging
 * counts, a data array of comment rows, and maps keyed by comment id, reply id and user id that
 * hold content, reply rows and user profiles. Each row becomes a WeiboCommentItemBean, filled in
 * the order parse, parseContent, parseCommentUser, parseReplyList, and is then appended to
 * commentList.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.bean.comment.BaseCommentListBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微博评论列表
 */
public class WeiboCommentListBean extends BaseCommentListBean {

    public WeiboCommentListBean() {

    }

    @Override
    public BaseCommentListBean parse(Object obj, Object... objs) throws Exception {
        // A non-JSONObject argument throws ClassCastException out of parse; a null one returns
        // this with nothing set. The extra objs arguments are ignored.
        JSONObject json = (JSONObject) obj;
        if (json != null) {
            JSONArray jsonList = null;
            JSONObject commentContentRecyclerList = null;
            JSONObject replyRecyclerList = null;
            JSONObject replyContentRecyclerList = null;
            JSONObject userList = null;

            String iconUrl = json.optString("site_image");
            this.page_num = json.optInt("page_num");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            this.page_total = json.optInt("page_total");
            jsonList = json.optJSONArray("data");
            commentContentRecyclerList = json.optJSONObject("comment_content_list");
            replyRecyclerList = json.optJSONObject("reply_list");
            replyContentRecyclerList = json.optJSONObject("reply_content_list");
            userList = json.optJSONObject("user_list");
            if (jsonList != null && jsonList.length() > 0) {
                WeiboCommentItemBean weiboComment = null;
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonList.optJSONObject(i);
                        weiboComment = new WeiboCommentItemBean();
                        weiboComment.parse(jsonObject);

                        // An empty or absent new_reply_ids splits into one empty id rather than an
                        // empty array.
                        String[] reply_ids = jsonObject.optString("new_reply_ids").split(",");

                        // If comment_content_list or user_list is absent, or the comment id has no
                        // content entry, the dereference throws and the catch drops this whole
                        // comment.
                        JSONObject contentJson = commentContentRecyclerList.optJSONObject(weiboComment.comment_id);
                        String content = contentJson.optString("comment_content");
                        weiboComment.parseContent(content);

                        JSONObject user = userList.optJSONObject(weiboComment.user_id);
                        weiboComment.parseCommentUser(user, iconUrl);

                        weiboComment.parseReplyList(reply_ids, replyRecyclerList, replyContentRecyclerList, userList, iconUrl);
                        commentList.add(weiboComment);
                    } catch (Exception e) {

                    }
                }

            }
        }
        return this;
    }
}

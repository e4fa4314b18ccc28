/*
 * Builds a page of replies to one comment from a response holding paging counts, a data array of
 * reply rows, a reply-content map keyed by reply id and a user map keyed by user id. Each row
 * becomes a WeiboCommentReplyItemBean and is appended to commentList. It is filled by parse,
 * parseContent and parseCommentUser, and also by parseParentUser when a parent uid is present.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论回复
 */
public class WeiboCommentReplyListBean extends BaseCommentListBean{
    @Override
    public WeiboCommentReplyListBean parse(Object obj, Object... objs) throws Exception {
        // A non-JSONObject argument throws ClassCastException; a null one returns this with
        // nothing parsed.
        JSONObject json = (JSONObject) obj;
        if (json != null) {
            JSONArray jsonList = null;
            JSONObject replyContentRecyclerList = null;
            JSONObject userList = null;

            WeiboCommentReplyItemBean weiboCommentReply = null;

            String iconUrl = json.optString("site_image");
            this.page_num = json.optInt("page_num");
            this.rows_num = json.optInt("rows_num");
            this.rows_total = json.optInt("rows_total");
            this.page_total = json.optInt("page_total");
            jsonList = json.optJSONArray("data");
            replyContentRecyclerList = json.optJSONObject("reply_content_list");
            userList = json.optJSONObject("user_list");

            // data, reply_content_list and user_list must all exist. Otherwise only the paging
            // counts are set and the list stays empty.
            if (jsonList != null && replyContentRecyclerList != null && userList != null && jsonList.length() > 0) {
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        // getJSONObject throws on a non-object element, and a reply id without a
                        // content entry throws on the null lookup. Either way, the catch skips
                        // just that row.
                        JSONObject jsonObject = jsonList.getJSONObject(i);
                        weiboCommentReply = new WeiboCommentReplyItemBean();
                        weiboCommentReply.parse(jsonObject);

                        JSONObject contentJson = replyContentRecyclerList.optJSONObject(weiboCommentReply.reply_id);
                        String content = contentJson.optString("reply_content");
                        weiboCommentReply.parseContent(content);
                        JSONObject user = userList.optJSONObject(weiboCommentReply.user_id);
                        weiboCommentReply.parseCommentUser(user, iconUrl);

                        // The parent lookup runs only when UrlTextUtils.isBlankValue rejects
                        // parent_uid. A missing user entry is tolerated because parseParentUser
                        // ignores null.
                        if (!UrlTextUtils.isBlankValue(weiboCommentReply.parent_uid)) {
                            JSONObject parentUser = userList.optJSONObject(weiboCommentReply.parent_uid);
                            weiboCommentReply.parseParentUser(parentUser);
                        }

                        commentList.add(weiboCommentReply);
                    } catch (Exception e) {

                    }
                }
            }
        }

        return this;
    }
}

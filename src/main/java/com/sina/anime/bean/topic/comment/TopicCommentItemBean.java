/*
 * A top-level comment on a topic post, extending the shared comment item with topic, post and
 * reply bookkeeping. parse reads the core row, parseCommentUser and parseReplyList add the author
 * and nested replies, and the list parser sets the text separately.
 */
package com.sina.anime.bean.topic.comment;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ImageUrlUtils;

import java.util.List;

import org.json.JSONObject;

public class TopicCommentItemBean extends BaseCommentItemBean {
    public String topic_id = "";
    public String post_id = "";
    public String[] new_reply_ids;//回复id，用逗号隔开
    public long last_reply_time;//最后回复时间
    public String reply_id;// 回复ID
    public String create_source = "";//评论来源


    /**
     * getString is used for comment_id, user_id, topic_id, post_id, new_reply_ids and
     * create_source, so a missing key throws JSONException, and the list parser then drops the
     * whole comment. The other keys fall back to defaults.
     */
    public void parse(JSONObject json) throws Exception {
        if (json == null) {
            return;
        }
        comment_id = json.getString("comment_id");
        user_id = json.getString("user_id");
        topic_id = json.getString("topic_id");
        post_id = json.getString("post_id");
        String str_new_reply_ids = json.getString("new_reply_ids");
        new_reply_ids = UrlTextUtils.splitSafely(str_new_reply_ids, ",");
        String num = json.optString("reply_num");
        create_time = json.optLong("create_time");
        last_reply_time = json.optLong("last_reply_time");
        create_source = json.getString("create_source");
        if (!TextUtils.isEmpty(num)) {
            // Integer.valueOf throws NumberFormatException on non-numeric text such as "12a". An
            // empty string skips this step and leaves reply_num unchanged.
            reply_num = Integer.valueOf(num);
        }
    }

    public void parseReplyList(List<TopicCommentReplyItemBean> replyBeanList) {
        if (replyBeanList != null) {
            for (int i = 0; i < replyBeanList.size(); i++) {
                TopicCommentReplyItemBean replyBean = replyBeanList.get(i);
                if (replyBean != null) {
                    // Null entries are skipped, and replies are appended, so calling this twice
                    // duplicates them.
                    replyList.add(replyBean);
                }
            }
        }
    }

    public void parseCommentUser(JSONObject objCommentUser, String site_image) {
        if (objCommentUser != null) {
            user_id = objCommentUser.optString("user_id");
            user_nickname = objCommentUser.optString("user_nickname");
            user_avatar = objCommentUser.optString("user_avatar");
            user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar, site_image);
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String comment_id, String reply_id) {
        // A top-level comment matches only when reply_id is empty or "0". For example, ("5", "0")
        // matches comment 5, but ("5", "7") names a reply and does not.
        return this.comment_id != null && this.comment_id.equals(comment_id)
                && (TextUtils.isEmpty(reply_id) || "0".equals(reply_id));
    }
}

/*
 * A reply under a topic comment, extending the shared comment item with reply, parent and source
 * ids. The list parsers build it in steps. parseReplyData fills the ids from a reply row, and then
 * content and user fields come from separate lookup tables, either through
 * parseReplyContent(String) or by direct field assignment.
 */
package com.sina.anime.bean.topic.comment;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONObject;

public class TopicCommentReplyItemBean extends BaseCommentItemBean {
    public String reply_id; // 回复ID
    public String post_id;//帖子id
    public String topic_id;//话题id
    public String parent_id; // 父级ID
    public String parent_uid; // 父级用户ID
    public String parent_user_nickname; // 回复的评论使用的显示昵称

    public String create_source;//回复来源


    /**
     * Used for reply_content_list entries. It returns this so the result can go straight into a
     * map, and a null object gives a bean with null id and content.
     */
    public TopicCommentReplyItemBean parseReplyContent(JSONObject contentReplyJSON) {
        if (contentReplyJSON != null) {
            reply_id = contentReplyJSON.optString("reply_id");
            content = contentReplyJSON.optString("reply_content");
        }
        return this;
    }

    public void parseReplyContent(String content) {
        // isReply follows whether content is blank, so the "" fallback from the reply list parser
        // sets it to false.
        if (!UrlTextUtils.isBlankValue(content)) {
            this.isReply = true;
        } else {
            this.isReply = false;
        }
        this.content = content;
    }

    /**
     * A null user leaves the nickname and avatar unchanged.
     */
    public void parseReplyUser(UserBean userBean) {
        if (userBean == null)
            return;

        user_nickname = userBean.userNickname;
        user_avatar = userBean.userAvatar;
    }

    /**
     * A null row leaves every id null; an absent key becomes an empty string through optString.
     */
    public void parseReplyData(JSONObject replyData) {
        if (replyData != null) {
            reply_id = replyData.optString("reply_id");
            user_id = replyData.optString("user_id");
            comment_id = replyData.optString("comment_id");
            parent_id = replyData.optString("parent_id");
            create_time = replyData.optLong("create_time");
            create_source = replyData.optString("create_source");
            topic_id = replyData.optString("topic_id");
            parent_uid = replyData.optString("parent_uid");
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }

    @Override
    public boolean isThisComment(String comment_id, String reply_id) {
        // Unlike the top-level comment, both ids must match exactly, and a reply whose own
        // reply_id is null never matches.
        return this.comment_id != null && this.comment_id.equals(comment_id)&&this.reply_id!=null&&this.reply_id.equals(reply_id);
    }
}

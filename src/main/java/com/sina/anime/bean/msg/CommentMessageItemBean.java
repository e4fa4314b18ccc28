/*
 * Builds one comment message from a row and the side maps of the answer. It first runs the shared
 * parse, then resolves toUser and the comment. For a post it makes a topic comment, and for a
 * picture a picture comment, each with the reply attached when one is found. Common comment fields
 * are filled last, and the row is flagged deleted when a needed part is absent.
 */
package com.sina.anime.bean.msg;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.pic.PicCommentItemBean;
import com.sina.anime.bean.pic.PicCommentReplyItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentItemBean;
import com.sina.anime.bean.topic.comment.TopicCommentReplyItemBean;
import com.sina.anime.bean.user.AuthorBean;

import org.json.JSONObject;

/**
 * 评论消息。A comment item: fromUser commented (comment_id, in comment_list) on the post or picture.
 * A reply item: fromUser replied (reply_id, in reply_list) to toUser's comment; the reply is then
 * commentBean.replyList.get(0). A row whose comment or reply is missing is shown as deleted.
 */
public class CommentMessageItemBean extends MessageItemBean {
    public AuthorBean toUser;
    public BaseCommentItemBean commentBean;

    @Override
    public void parse(JSONObject row, JSONObject root) {
        super.parse(row, root);
        // Like fromUser, toUser is never null, even when to_user_id is missing from user_list.
        toUser = parseUser(root, row.optString("to_user_id"), root.optString("site_image"));

        JSONObject commentJson = child(root, "comment_list", row.optString("comment_id"));
        String replyId = row.optString("reply_id");
        // An empty reply_id or "0" both mean the row is a plain comment, not a reply.
        boolean hasReply = replyId.length() > 0 && !"0".equals(replyId);
        JSONObject replyJson = hasReply ? child(root, "reply_list", replyId) : null;

        // Without the comment in comment_list, commentBean stays null and the row is shown as
        // deleted.
        if (commentJson != null) {
            // The post branch is taken first. When the object was neither found as a post nor as a
            // picture, commentBean stays null.
            if (postBean != null) {
                TopicCommentItemBean comment = new TopicCommentItemBean();
                // The comment gets its topic and post ids from the parsed post, so it can point
                // back to that post.
                comment.topic_id = postBean.topicId;
                comment.post_id = postBean.postId;
                commentBean = comment;
                if (replyJson != null) {
                    TopicCommentReplyItemBean reply = new TopicCommentReplyItemBean();
                    reply.parseReplyData(replyJson);
                    reply.post_id = postBean.postId;
                    reply.parseReplyContent(replyJson.optString("reply_content"));
                    comment.replyList.add(reply);
                }
            } else if (picBean != null) {
                PicCommentItemBean comment = new PicCommentItemBean();
                comment.pic_id = picBean.id;
                commentBean = comment;
                if (replyJson != null) {
                    PicCommentReplyItemBean reply = new PicCommentReplyItemBean();
                    // If parsing the reply throws, the reply is simply not added. The check below
                    // then flags the row as deleted, because hasReply is true and replyList is
                    // empty.
                    try {
                        reply.parse(replyJson);
                        reply.parseContent(replyJson.optString("reply_content"));
                        comment.replyList.add(reply);
                    } catch (Exception e) {
                    }
                }
            }
            // These fields are set only after the branches above, so they apply to both comment
            // types.
            if (commentBean != null) {
                commentBean.comment_id = commentJson.optString("comment_id");
                commentBean.user_id = commentJson.optString("user_id");
                commentBean.create_time = commentJson.optLong("create_time");
                commentBean.parseContent(commentJson.optString("comment_content"));
            }
        }
        // A true isShowDel from super.parse is kept. For example, reply_id "12" with no "12" in
        // reply_list leaves replyList empty, so the row is marked deleted.
        isShowDel = isShowDel || commentBean == null || (hasReply && commentBean.replyList.isEmpty());
    }

    /**
     * This is decided by what was parsed, not by reply_id. A reply whose data is missing therefore
     * counts as a comment item instead.
     */
    public boolean isReplyItem() {
        return commentBean != null && !commentBean.replyList.isEmpty();
    }

    public boolean isCommentItem() {
        return commentBean != null && commentBean.replyList.isEmpty();
    }
}

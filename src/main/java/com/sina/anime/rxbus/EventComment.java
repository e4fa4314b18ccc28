/*
 * Bus event that announces a comment or reply change for one object, which each list applies to
 * its own data. The two factories set source to 1 or 2 and derive replyType. matches filters
 * events by type, tag and object id. addReplyTo and removeFrom then update a list of mixed items
 * in place.
 */
package com.sina.anime.rxbus;

import android.text.TextUtils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comment.BaseCommentItemBean;

import java.util.Iterator;
import java.util.List;

public class EventComment {

    private String tag;

    public int type;

    private int source;

    /**
     * 1 means a top-level comment, and 2 or 3 means a reply; createReply leaves it at 1 when reply
     * is null.
     */
    public int replyType = 1;

    private String objectId;

    private String commentId;

    private String replyId;

    public long timestamp = 0;

    public BaseCommentItemBean commentBean;

    private EventComment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public int getReplyType() {
        return replyType;
    }

    /**
     * Example: a reply whose reply id is "0" gives replyType 2, with commentBean parsed from
     * jsonData; a reply id of "88" gives 3 with no bean. Both take commentId from the reply, and
     * replyId stays null.
     */
    public static EventComment createReply(int type, String tag, String objectId, BaseCommentItemBean reply, String jsonData) {
        EventComment e = new EventComment();
        e.type = type;
        e.tag = tag;
        e.objectId = objectId;
        e.source = 1;
        if (reply != null) {
            if (TextUtils.isEmpty(reply.getReplyId()) || "0".equals(reply.getReplyId())) {
                e.replyType = 2;
                e.commentBean = BaseCommentItemBean.newInstance(jsonData);
                e.commentId = reply.comment_id;
            } else {
                e.replyType = 3;
                e.commentId = reply.comment_id;
            }
        }
        return e;
    }

    public static EventComment createComment(int type, String tag, String objectId, String commentId, String replyId, long timestamp) {
        EventComment e = new EventComment();
        e.type = type;
        e.tag = tag;
        e.objectId = objectId;
        e.commentId = commentId;
        e.replyId = replyId;
        e.source = 2;
        e.timestamp = timestamp;
        // A missing or "0" reply id gives 1 for a comment; any other reply id gives 2 for a reply.
        e.replyType = (TextUtils.isEmpty(replyId) || "0".equals(replyId)) ? 1 : 2;
        return e;
    }

    public boolean matches(int type, String tag, String objectId) {
        if (this.type != type) {
            return false;
        }
        if (!this.tag.equals(tag)) {
            return false;
        }
        // Object ids match when both are null or when they are equal strings.
        if (this.objectId == null && objectId == null) {
            return true;
        }
        return this.objectId != null && this.objectId.equals(objectId);

    }

    public boolean isTopLevel() {
        return source == 1;
    }

    public boolean addReplyTo(List<Object> objectList) {
        // Only events from createReply with replyType 2 or 3 update a list.
        if (!isTopLevel() || replyType == 1) {
            return false;
        }

        if (objectList == null || objectList.size() <= 0) {
            return false;
        }

        BaseCommentItemBean comment;
        for (Object obj : objectList) {
            if (obj instanceof BaseCommentItemBean) {
                comment = (BaseCommentItemBean) obj;
                // Only the first non-reply item with the same comment id is updated.
                if (!comment.isReply && comment.getCommentId().equals(this.commentId)) {
                    if (commentBean != null) {
                        // Type 3 events carry no bean, so they only raise the reply count.
                        comment.replyList.add(0, commentBean);
                    }
                    comment.reply_num++;
                    return true;
                }
            }
        }

        return false;
    }

    public boolean removeFrom(List<Object> objectList) {
        if (objectList == null || objectList.size() <= 0) {
            return false;
        }

        Iterator<Object> iterator = objectList.iterator();
        Object obj;
        while (iterator.hasNext()) {
            obj = iterator.next();
            if (obj instanceof BaseCommentItemBean) {
                BaseCommentItemBean comment = (BaseCommentItemBean) obj;
                // Matching is left to isThisComment with this event's comment and reply ids. Only
                // the first match is removed, and it is removed through the iterator so the loop
                // stays valid.
                if (comment.isThisComment(commentId, replyId)) {
                    iterator.remove();
                    return true;
                }
            }
        }

        return false;
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

    public String getTag() {
        return tag;
    }
}

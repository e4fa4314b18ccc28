/*
 * Comment entry for news that matches only top-level comments. An id match counts only when the
 * given parent id is empty or "0", and no reply id is offered.
 */
package com.sina.anime.bean.info;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;

import java.io.Serializable;

public class InfoCommentItemBean extends BaseCommentItemBean implements Serializable {
    public String news_id;

    @Override
    public boolean isThisComment(String commentId, String parentId) {
        // A null comment_id never matches; for example, a parentId of "5" fails even when the ids
        // are equal.
        if (comment_id != null && comment_id.equals(commentId) && (TextUtils.isEmpty(parentId) || "0".equals(parentId))) {
            return true;
        }
        return false;
    }

    @Override
    public String getReplyId() {
        return null;
    }
}

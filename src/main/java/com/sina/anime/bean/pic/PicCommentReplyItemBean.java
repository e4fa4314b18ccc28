/*
 * Represents one reply under a picture comment, filled in steps: parse for ids and times,
 * parseContent for the text, parseCommentUser for the author and parseParentUser for the nickname
 * of the user being answered.
 */
package com.sina.anime.bean.pic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PicCommentReplyItemBean extends BaseCommentItemBean implements Serializable {
    /**
     * The "0" default means a reply that was never parsed still has a non-null reply_id.
     */
    public String reply_id = "0";                       //回复id
    public String pic_id;
    public String parent_id;                   //父回复id
    public String parent_uid;//父回复人的uid
    String parent_user_nickname;//父回复人的昵称


    public PicCommentReplyItemBean() {

        // isReply is inherited; setting it here marks every instance as a reply.
        isReply = true;
    }

    public void parse(JSONObject obj) throws Exception {
        if (obj == null)
            return;
        reply_id = obj.optString("reply_id");
        pic_id = obj.optString("pic_id");
        comment_id = obj.optString("comment_id");
        user_id = obj.optString("user_id");
        parent_id = obj.optString("parent_id");
        parent_uid = obj.optString("parent_uid");
        create_time = obj.optLong("create_time");
        update_time = obj.optLong("update_time");
    }

    /**
     * Only the nickname is taken, so getParentUserName returns null until this runs with a
     * non-null object.
     */
    public void parseParentUser(JSONObject obj) throws Exception {
        if (obj == null)
            return;
        parent_user_nickname = obj.optString("user_nickname");
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }


    @Override
    public void parseContent(String content) {

        // Newlines become <br /> before Html.fromHtml because HTML parsing would otherwise
        // collapse them. For example, "hi\nyou" becomes "hi<br />you" and then plain text that
        // keeps the line break, with any tags stripped.
        this.content = content;
        if (!TextUtils.isEmpty(content))
            this.content = Html.fromHtml(content.replaceAll("\n", "<br />")).toString();
    }


    public void parseCommentUser(JSONObject obj, String site_img) {
        if (obj == null)
            return;
        this.user_id = obj.optString("user_id");
        this.user_nickname = obj.optString("user_nickname");
        this.user_avatar = obj.optString("user_avatar");
        this.user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar, site_img);
        this.user_special_desc = obj.optString("user_special_desc");
        this.user_special_status = obj.optInt("user_special_status");
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String commentId, String replyId) {
        //评论id相同，回复id相同
        return comment_id != null && comment_id.equals(commentId) && reply_id != null && reply_id.equals(replyId);
    }
}

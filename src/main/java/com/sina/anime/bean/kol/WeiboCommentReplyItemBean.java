/*
 * Models one reply to a Weibo comment, with isReply true from construction. parse fills ids from
 * the reply row and parseContent stores the text. parseCommentUser and parseParentUser add the
 * author's and the addressed user's names from user-map entries, and the list beans call these
 * methods in that order.
 */
package com.sina.anime.bean.kol;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.ImageUrlUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 评论回复实体
 */
public class WeiboCommentReplyItemBean extends BaseCommentItemBean implements Serializable {

    /**
     * Defaults to "0" until parse runs. parse then sets it from reply_id, and an absent key gives
     * an empty string.
     */
    public String reply_id = "0";
    public String weibo_id;
    public String parent_id;
    /**
     * WeiboCommentItemBean skips the parent nickname lookup when this is empty or "0".
     */
    public String parent_uid;

    public String parent_user_nickname;

    public WeiboCommentReplyItemBean() {
        isReply = true;
    }


    /**
     * 解析回复主体
     * @param jsonObject
     * @throws Exception
     */
    public void parse(JSONObject jsonObject) throws Exception {
        // optString and optLong fill missing keys with defaults, so unlike the comment bean no
        // field here throws. A null row keeps all defaults, including reply_id "0".
        if (jsonObject == null) {
            return ;
        }

        this.reply_id = jsonObject.optString("reply_id");
        this.weibo_id = jsonObject.optString("news_id");
        this.comment_id = jsonObject.optString("comment_id");
        this.user_id = jsonObject.optString("user_id");
        this.parent_id = jsonObject.optString("parent_id");
        this.parent_uid = jsonObject.optString("parent_uid");
        this.create_time = jsonObject.optLong("create_time");

        jsonObject.optString("create_source");
    }

    /**
     * 解析回复的用户
     * @param jsonObject
     * @throws Exception
     */
    public void parseParentUser(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return ;
        }

        // A null entry leaves parent_user_nickname unchanged, which is null unless it is set
        // elsewhere.
        this.parent_user_nickname = jsonObject.optString("user_nickname");
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }

    @Override
    public void parseContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n","<br />");
            this.content = Html.fromHtml(content).toString();
        }
    }

    /**
     * Unlike the top-level comment version, this takes only id, nickname and avatar; special desc
     * and status stay at their defaults.
     */
    public void parseCommentUser(JSONObject object, String iconUrl) {
        if (object != null) {
            this.user_id = object.optString("user_id");
            this.user_nickname = object.optString("user_nickname");
            this.user_avatar = object.optString("user_avatar");
            this.user_avatar = ImageUrlUtils.prependBaseUrl(this.user_avatar, iconUrl);
        }
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String weibo_id, String replyId) {
        // Both the comment id and the reply id must match exactly. A null replyId never matches,
        // because reply_id.equals(null) is false.
        return (this.comment_id != null && this.comment_id.equals(weibo_id)
                && this.reply_id != null && this.reply_id.equals(replyId));
    }
}

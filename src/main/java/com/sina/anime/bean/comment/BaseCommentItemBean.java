/*
 * Holds one comment's fields as a serializable item. Subclasses decide, through isThisComment and
 * getReplyId, which comment or reply an item matches, and replyList nests more items of the same
 * base type. newInstance builds a local item whose author name and id come from AccountHelper.
 * parseContent turns server HTML into display text.
 */
package com.sina.anime.bean.comment;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.sharesdk.account.AccountHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentItemBean implements Serializable {
    public String content = "";//内容
    public String user_nickname = "";//作者昵称
    public String user_avatar = "";//作者头像
    public int user_special_status = 0;//蓝评状态 0：无，1：UP主标识，2：自定义描述
    public String user_special_desc = "";//自定义描述内容
    public long create_time;//发布时间
    public long update_time;//更新时间
    public boolean isShowAuthor = false;//是否是作者标记
    public boolean isReply;//是否是回复
    public boolean isTopicReply;//是否是话题的回复

    /**
     * Returns "0" when comment_id has been set to null, which matches the field's default.
     */
    public String getCommentId() {
        return comment_id == null ? "0" : comment_id;
    }

    public String comment_id = "0";//评论id
    public String user_id = "0";//作者id
    public int reply_num;//回复数量
    public List<BaseCommentItemBean> replyList = new ArrayList<>();

    /**
     * The anonymous subclass matches no item id and has no reply id, so the returned bean only
     * carries the content and the current account's nickname and id.
     */
    public static BaseCommentItemBean newInstance(String content) {
        BaseCommentItemBean bean = new BaseCommentItemBean() {
            @Override
            public String getReplyId() {
                return null;
            }

            @Override
            public boolean isThisComment(String itemId, String topicId) {
                return false;
            }
        };
        bean.content = content;
        bean.user_nickname = AccountHelper.getUserNickname();
        bean.user_id = AccountHelper.getUserId();
        return bean;
    }

    /**
     * Newlines become <br /> before Html.fromHtml because HTML parsing would otherwise collapse
     * them. An empty or null content is stored as given and is not parsed.
     */
    public void parseContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(content)) {
            this.content = Html.fromHtml(content.replaceAll("\n", "<br />")).toString();
        }
    }

    public String getParentUserName() {
        return null;
    }

    public abstract boolean isThisComment(String itemId, String topicId);

    public abstract String getReplyId();
}

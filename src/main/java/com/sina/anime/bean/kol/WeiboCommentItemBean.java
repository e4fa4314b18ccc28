/*
 * Models one top-level Weibo comment and builds it in steps from a paginated response whose parts
 * are split into id-keyed maps. A caller first runs parse on the comment row, then parseContent
 * with text from a content map, then parseCommentUser with an entry from the user map. Finally
 * parseReplyList runs the same sequence for each reply id through WeiboCommentReplyItemBean, and
 * an exception inside one reply drops only that reply.
 */
package com.sina.anime.bean.kol;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

/**
 * 微博评论
 */
public class WeiboCommentItemBean extends BaseCommentItemBean{

    /**
     * Uses getString for comment_id and user_id, so a row without either throws JSONException.
     * reply_num is optional, but a non-numeric value throws NumberFormatException from
     * Integer.valueOf. A null row leaves every field untouched.
     */
    public void parse(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return ;
        }

        this.comment_id = jsonObject.getString("comment_id");
        String replyNum = jsonObject.optString("reply_num");
        this.create_time = jsonObject.optLong("create_time");
        this.update_time = jsonObject.optLong("update_time");

        if (!TextUtils.isEmpty(replyNum)) {
            this.reply_num = Integer.valueOf(replyNum);
        }

        this.user_id = jsonObject.getString("user_id");
    }

    /**
     * The index test below counts positions in reply_ids, not replies added. With ids a,b,c,d,e,f
     * where b has no entry in replyRecyclerList, only a,c,d,e are kept. A reply whose id is
     * missing from the content map, or whose parent uid is missing from the user map, throws on
     * the null object and is skipped by the catch.
     */
    public void parseReplyList(String[] reply_ids, JSONObject replyRecyclerList, JSONObject replyContentRecyclerList, JSONObject userList, String iconUrl) {
        if (replyRecyclerList == null || replyContentRecyclerList == null || userList == null || reply_ids == null) {
            return ;
        }
        JSONObject replyJson = null;
        WeiboCommentReplyItemBean reply = null;

        for (int i = 0; i < reply_ids.length; i++) {
            try {
                replyJson = replyRecyclerList.optJSONObject(reply_ids[i]);
                if (replyJson != null) {
                    reply = new WeiboCommentReplyItemBean();
                    reply.parse(replyJson);

                    JSONObject replyContentJson = replyContentRecyclerList.optJSONObject(reply.reply_id);
                    String replyContent = replyContentJson.optString("reply_content");
                    reply.parseContent(replyContent);

                    JSONObject user = userList.optJSONObject(reply.user_id);
                    reply.parseCommentUser(user, iconUrl);

                    // An empty or "0" parent uid skips the nickname lookup and leaves
                    // parent_user_nickname null.
                    if (!TextUtils.isEmpty(reply.parent_uid)
                            && !"0".equals(reply.parent_uid)) {
                        JSONObject parentUser = userList.optJSONObject(reply.parent_uid);
                        String userName = parentUser.optString("user_nickname");
                        reply.parent_user_nickname = userName;
                    }
                    //仅添加5条回复
                    if (i < 5) {
                        replyList.add(reply);
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void parseContent(String content) {
        this.content = content;
        // Newlines become <br /> before Html.fromHtml because HTML parsing treats raw newlines as
        // spaces; fromHtml also decodes entities and drops tags. Empty or null text is stored as
        // given.
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n","<br />");
            this.content = Html.fromHtml(content).toString();
        }
    }



    public void parseCommentUser(JSONObject object, String iconUrl) {
        if (object != null) {
            this.user_id = object.optString("user_id");
            this.user_nickname = object.optString("user_nickname");
            this.user_avatar = object.optString("user_avatar");
            // Replaces the raw avatar value with the result of ImageUrlUtils.prependBaseUrl,
            // called with the response's site_image string.
            this.user_avatar = ImageUrlUtils.prependBaseUrl(this.user_avatar, iconUrl);
            this.user_special_desc = object.optString("user_special_desc");
            this.user_special_status = object.optInt("user_special_status");
        }
    }

    @Override
    public boolean isThisComment(String weibo_id, String replyId) {
        // Matches when comment_id equals the given id and replyId is empty or "0", meaning no
        // reply is addressed.
        return (this.comment_id != null && this.comment_id.equals(weibo_id) && (TextUtils.isEmpty(replyId) || "0".equals(replyId)));
    }

    @Override
    public String getReplyId() {
        // A top-level comment has no reply id of its own.
        return null;
    }

    @Override
    public String toString() {
        return "id:" + this.comment_id + " content:" + this.content;
    }
}

/*
 * Represents one top-level comment on a picture and builds it from several side tables of a list
 * reply. parse reads the row, the inherited parseContent the text, parseCommentUser the author and
 * parseReplyList the first replies. parseReplyList looks replies up by comment_id, so parse must
 * run first.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicCommentItemBean extends BaseCommentItemBean {


    public String pic_id;

    public PicCommentItemBean() {

    }

    public void parse(JSONObject obj) throws Exception {
        if (obj == null)
            return;

        // getString throws when comment_id or user_id is missing, which makes the list parser skip
        // the whole comment; the other keys are optional.
        comment_id = obj.getString("comment_id");
        pic_id = obj.optString("pic_id");
        String replyNum = obj.optString("reply_num");
        create_time = obj.optLong("create_time");
        update_time = obj.optLong("update_time");
        // reply_num keeps its prior value when the key is absent or empty, and a non-numeric value
        // throws from Integer.valueOf.
        if (!TextUtils.isEmpty(replyNum)) {
            reply_num = Integer.valueOf(replyNum);
        }
        user_id = obj.getString("user_id");
    }


    public void parseReplyList(JSONObject reply_list_obj, JSONObject reply_content, JSONObject user_list_obj, String site_img) {

        if (reply_list_obj == null || reply_content == null || user_list_obj == null)
            return;

        JSONArray reply_list = null;

        // With a blank comment_id, reply_list stays null and no replies are built.
        if (!UrlTextUtils.isBlankValue(comment_id))
            reply_list = reply_list_obj.optJSONArray(comment_id); //获取一级回复列表


        if (reply_list != null && reply_list.length() > 0) {
            this.replyList = new ArrayList<>();
            for (int i = 0; i < reply_list.length(); i++) {
                try {
                    JSONObject rp_item = reply_list.optJSONObject(i);
                    PicCommentReplyItemBean replyItem = new PicCommentReplyItemBean();
                    replyItem.parse(rp_item);
                    // A reply with no entry in reply_content makes optJSONObject return null, so
                    // the chained call throws and the catch below skips that reply.
                    replyItem.parseContent(reply_content.optJSONObject(replyItem.reply_id).optString("reply_content"));
                    replyItem.parseCommentUser(user_list_obj.optJSONObject(replyItem.user_id), site_img);

                    // Every reply is parsed, but only positions 0 to 2 are kept. A reply that
                    // throws frees no slot for a later one, so fewer than three may remain.
                    if (i <= 2)
                        replyList.add(replyItem);
                } catch (Exception e) {
                }

            }
        }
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
    public boolean isThisComment(String comment_id, String reply_id) {
        // Matches the comment itself rather than a reply to it: the ids must be equal and reply_id
        // must be empty, null or "0".
        return this.comment_id != null && this.comment_id.equals(comment_id) &&//评论id相等
                (TextUtils.isEmpty(reply_id) || "0".equals(reply_id));//且，无回复
    }

    @Override
    public String getReplyId() {
        return null;
    }

}

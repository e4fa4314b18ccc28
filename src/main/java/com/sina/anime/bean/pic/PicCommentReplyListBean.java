/*
 * Turns one page of replies to a picture comment into PicCommentReplyItemBean entries appended to
 * the inherited commentList. Each data row is joined with its text, its author and the user it
 * answers, all taken from side objects keyed by id.
 */
package com.sina.anime.bean.pic;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicCommentReplyListBean extends BaseCommentListBean {

    @Override
    public PicCommentReplyListBean parse(Object object, Object... other) throws Exception {
        JSONObject obj = (JSONObject) object;
        if (obj != null) {

            //图像资源前缀
            String site_image = obj.optString("site_image");

            this.page_num = obj.optInt("page_num");
            this.rows_num = obj.optInt("rows_num");
            this.rows_total = obj.optInt("rows_total");
            this.page_total = obj.optInt("page_total");

            JSONArray data = obj.optJSONArray("data");
            JSONObject content = obj.optJSONObject("content");
            JSONObject user_list = obj.optJSONObject("user_list");


            // Unlike the comment list, nothing is built unless data, content and user_list are all
            // present.
            if (data != null && content != null && user_list != null && data.length() > 0) {

                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject item = data.optJSONObject(i);
                        PicCommentReplyItemBean replyItem = new PicCommentReplyItemBean();
                        replyItem.parse(item);
                        // A reply with no entry in content throws here and the catch skips it,
                        // while the other rows are still added.
                        replyItem.parseContent(content.optJSONObject(replyItem.reply_id).optString("reply_content"));
                        replyItem.parseCommentUser(user_list.optJSONObject(replyItem.user_id), site_image);
                        // The answered user is looked up only for a non-blank parent_uid, in the
                        // same user_list as the authors.
                        if (!UrlTextUtils.isBlankValue(replyItem.parent_uid)) {
                            replyItem.parseParentUser(user_list.optJSONObject(replyItem.parent_uid));
                        }
                        commentList.add(replyItem);
                    } catch (Exception e) {

                    }
                }
            }
        }
        return this;
    }

}

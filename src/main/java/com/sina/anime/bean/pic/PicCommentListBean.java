/*
 * Turns one page of picture comments into PicCommentItemBean entries appended to the inherited
 * commentList. The reply keeps rows in data and puts text, users and replies in separate objects
 * keyed by id. parse joins these per row, drops any row whose lookups fail and keeps the rest.
 */
package com.sina.anime.bean.pic;

import com.sina.anime.bean.comment.BaseCommentListBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PicCommentListBean extends BaseCommentListBean {


    public PicCommentListBean() {
        super();
    }

    @Override
    public PicCommentListBean parse(Object object, Object... other) throws Exception {
        // The cast throws ClassCastException for anything other than a JSONObject or null; null
        // returns this unchanged.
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
            JSONObject reply_content = obj.optJSONObject("reply_content");
            JSONObject user_list = obj.optJSONObject("user_list");
            JSONObject reply_list = obj.optJSONObject("reply_list");

            if (data != null && data.length() > 0) {

                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject item = data.optJSONObject(i);

                        PicCommentItemBean commentItem = new PicCommentItemBean();
                        commentItem.parse(item);
                        // If content is absent or has no entry for this comment, the chained call
                        // throws and the comment is skipped. A missing user_list also throws, but
                        // a missing single user entry only leaves the author fields unset.
                        commentItem.parseContent(content.optJSONObject(commentItem.comment_id).optString("comment_content"));
                        commentItem.parseCommentUser(user_list.optJSONObject(commentItem.user_id), site_image);
                        commentItem.parseReplyList(reply_list, reply_content, user_list, site_image);

                        commentList.add(commentItem);
                    } catch (Exception e) {

                    }
                }
            }
        }
        return this;
    }


    public String parseCommentContent(JSONObject obj) {
        if (obj == null)
            return "";
        return obj.optString("comment_content");
    }

    /**
     * Reads pic_id from the first comment only, and returns null for an empty list or for a first
     * entry of another type.
     */
    public String getPicId() {
        if (commentList.isEmpty())
            return null;
        if (commentList.get(0) instanceof PicCommentItemBean) {
            PicCommentItemBean picCommentItemBean = (PicCommentItemBean) commentList.get(0);
            return picCommentItemBean.pic_id;
        }
        return null;
    }

}

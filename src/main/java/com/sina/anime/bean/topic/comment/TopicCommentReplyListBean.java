/*
 * Parses one page of replies under a comment. The response gives reply rows in data, reply text in
 * content_list keyed by reply id, and profiles in user_list keyed by user id. parse first turns
 * the two tables into lookup maps, then walks the rows. For each reply it joins text, author
 * profile, parent nickname and the author badge before adding it to commentList.
 */
package com.sina.anime.bean.topic.comment;

import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.topic.TopicUserBean;
import com.sina.anime.utils.UrlTextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCommentReplyListBean extends BaseCommentListBean {
    public String topic_id; // 话题ID
    public String comment_id; // 评论ID
    public String user_id;

    public long create_time; //创建时间
    public String create_source;//评论来源
    public String reply_id;
    public String parent_id;
    public String parent_uid;


    @Override
    public BaseCommentListBean parse(Object json, Object... parameter) throws Exception {
        if (json == null || !(json instanceof JSONObject)) {
            return this;
        }

        JSONObject objJSON = (JSONObject) json;
        page_num = objJSON.optInt("page_num");
        rows_num = objJSON.optInt("rows_num");
        rows_total = objJSON.optInt("rows_total");
        page_total = objJSON.optInt("page_total");
        String site_image = objJSON.optString("site_image");
        JSONArray replyArray = objJSON.optJSONArray("data");
        JSONObject contentListObj = objJSON.optJSONObject("content_list");
        JSONObject userListObj =objJSON.optJSONObject("user_list");
        JSONObject authInfoObj = objJSON.optJSONObject("author_info");
        HashMap<String, String> mapReplyIdContent = new HashMap<>(16);
        HashMap<String, TopicUserBean> mapUser = new HashMap<>(16);

        if (contentListObj != null) {
            Iterator<String> iterator = contentListObj.keys();
            while (iterator.hasNext()) {
                String reply_id = iterator.next();
                JSONObject replyObj = contentListObj.optJSONObject(reply_id);
                // Each content_list value must be an object: a null one throws here, and since no
                // per-entry catch wraps this loop, the whole parse fails.
                mapReplyIdContent.put(reply_id, replyObj.optString("reply_content"));
            }
        }

        if (userListObj != null) {
            Iterator<String> iterator = userListObj.keys();
            while (iterator.hasNext()) {
                String user_id = iterator.next();
                // Each profile's avatar is joined to site_image at this point, so later reads need
                // no further prefixing.
                TopicUserBean userBean = new TopicUserBean().parseTopicCommentUser(userListObj.optJSONObject(user_id), site_image);
                mapUser.put(user_id, userBean);
            }
        }

        if (replyArray != null) {
            for (int i = 0; i < replyArray.length(); i++) {
                TopicCommentReplyItemBean replyItemBean = new TopicCommentReplyItemBean();
                replyItemBean.parseReplyData(replyArray.optJSONObject(i));
                String content = mapReplyIdContent.get(replyItemBean.reply_id);
                // Missing or null text becomes "", so parseReplyContent always receives a non-null
                // string and sets isReply to false.
                if (TextUtils.isEmpty(content)) {
                    content = "";
                }
                replyItemBean.parseReplyContent(content);

                TopicUserBean userBean = mapUser.get(replyItemBean.user_id);
                if (userBean != null) {
                    replyItemBean.user_nickname = userBean.userNickname;
                    // Taken as-is from the user bean, whose avatar already carries the image base.
                    replyItemBean.user_avatar = userBean.userAvatar;
                    replyItemBean.user_special_status = userBean.userSpecialStatus;
                    replyItemBean.user_special_desc = userBean.userSpecialDesc;
                }

                // An empty or "0" parent_uid means no parent, so parent_user_nickname stays null.
                if (!TextUtils.isEmpty(replyItemBean.parent_uid) && !"0".equals(replyItemBean.parent_uid)) {
                    TopicUserBean parentUserBean = mapUser.get(replyItemBean.parent_uid);
                    if (parentUserBean != null) {
                        replyItemBean.parent_user_nickname = parentUserBean.userNickname;
                    }
                }

                // True only when author_info exists and the reply's non-blank user_id equals
                // author_info's user_id, for example both "9". The user does not need to be in
                // user_list.
                replyItemBean.isShowAuthor = authInfoObj == null ? false :
                        !UrlTextUtils.isBlankValue(replyItemBean.user_id) && authInfoObj.optString("user_id").equals(replyItemBean.user_id);
                commentList.add(replyItemBean);
            }
        }
        return this;
    }
}

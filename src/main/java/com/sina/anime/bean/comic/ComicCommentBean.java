/*
 * Represents one top-level comment built from three separate maps of a comment response: the
 * comment record, the content object keyed by comment_id, and the user object keyed by user_id.
 * parse must run parseData first because the later lookups use the ids it sets. parseReplyList
 * then converts the reply array into ComicCommentReplyBean entries in replyList. equals and
 * isThisComment both match on comment_id.
 */
package com.sina.anime.bean.comic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicCommentBean extends BaseCommentItemBean implements Serializable {

    /**
     * Both ids are "0" until parseData overwrites them; chapter_id becomes an empty string when
     * its key is missing.
     */
    public String comic_id = "0";
    public String chapter_id = "0";

    public ComicCommentBean parse(JSONObject commentData, JSONObject
            contentData, JSONObject userData, String coverUrl, String authorId) throws Exception {
        parseData(commentData, authorId);
        // contentData is dereferenced directly, so callers must pass a non-null map; a missing
        // entry just leaves content unset.
        JSONObject content = contentData.optJSONObject(comment_id);
        paseContent(content);

        // getJSONObject throws when the poster's user entry is missing, which makes the whole
        // comment fail to parse.
        JSONObject user = userData.getJSONObject(user_id);
        paseUser(user, coverUrl);
        return this;
    }


    public ComicCommentBean parseReplyList(JSONArray replyArray, JSONObject replyContentData, JSONObject replyUserData, String coverUrl, String authorId) throws Exception {
        if (replyArray != null && replyArray.length() > 0) {
            ComicCommentReplyBean tempReplyBean;
            JSONObject object;
            for (int i = 0; i < replyArray.length(); i++) {
                object = replyArray.optJSONObject(i);
                tempReplyBean = new ComicCommentReplyBean();
                // Each reply is parsed on its own; one that throws is dropped and the rest are
                // still added.
                try {
                    tempReplyBean.parse(object, replyContentData, replyUserData, coverUrl, authorId);
                    replyList.add(tempReplyBean);
                } catch (Exception e) {

                }
            }
        }
        return this;
    }

    private void parseData(JSONObject object, String authorId) throws JSONException {
        if (object == null) {
            return;
        }
        comment_id = object.getString("comment_id");
        comic_id = object.getString("comic_id");
        chapter_id = object.optString("chapter_id");
        user_id = object.getString("user_id");
        //是否显示作者
        isShowAuthor = (UrlTextUtils.isBlankValue(authorId)) ? false : (user_id.equals(authorId));
        reply_num = object.optInt("reply_num");
        create_time = object.optLong("create_time");
    }

    private void paseContent(JSONObject object) throws JSONException {
        if (object == null) {
            return;
        }
        content = object.optString("comment_content");
        if (!TextUtils.isEmpty(content)) {
            // Newlines become <br /> before Html.fromHtml, since HTML parsing would otherwise
            // collapse them into spaces.
            content = content.replaceAll("\n", "<br />");
            content = Html.fromHtml(content).toString();
        }
    }

    private void paseUser(JSONObject user, String coverUrl) throws JSONException {
        if (user == null) {
            return;
        }
        user_nickname = user.optString("user_nickname");
        user_avatar = user.optString("user_avatar");
        user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar, coverUrl);
        user_special_desc = user.optString("user_special_desc");
        user_special_status = user.optInt("user_special_status");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof ComicCommentBean) {
            if (((ComicCommentBean) obj).comment_id.equals(comment_id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isThisComment(String cid, String rid) {
        // Matches only as a top-level comment: the reply id must be empty or "0".
        return comment_id != null && comment_id.equals(cid) && (TextUtils.isEmpty(rid) || "0".equals(rid));
    }

    @Override
    public String getReplyId() {
        return null;
    }
}

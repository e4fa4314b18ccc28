/*
 * Represents one reply under a comment, reusing the comment fields and adding reply and parent
 * ids. Its parse runs its own private parseData, parseContent, parseUser and parseparentUser in
 * that order, looking up content by reply_id rather than comment_id and also reading the nickname
 * of the replied-to user through parent_uid. Unlike the top-level comment, a missing user entry
 * does not throw. equals compares reply_id, and isThisComment requires both comment_id and
 * reply_id to match.
 */
package com.sina.anime.bean.comic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ComicCommentReplyBean extends ComicCommentBean {
    String reply_id = "0";
    /**
     * Ids default to "0"; parent_id and parent_uid become empty strings when their keys are
     * missing.
     */
    String parent_id = "0";
    String parent_uid = "0";
    String parent_user_nickname;

    public ComicCommentReplyBean() {
        super();
        // isReply is set at construction, so every instance reports itself as a reply before any
        // parsing.
        isReply = true;
    }

    @Override
    public ComicCommentBean parse(JSONObject commentData, JSONObject
            contentData, JSONObject userData, String coverUrl, String authorId) throws Exception {
        parseData(commentData, authorId);
        // The content map is keyed by reply_id; if parseData returned early on null data, the
        // lookup uses "0".
        JSONObject content = contentData.optJSONObject(reply_id);
        parseContent(content);

        JSONObject user = userData.optJSONObject(user_id);
        parseUser(user, coverUrl);

        // parent_uid is the replied-to user; its nickname feeds getParentUserName and stays null
        // when that user is absent.
        JSONObject parentUser = userData.optJSONObject(parent_uid);
        parseparentUser(parentUser);
        return this;
    }

    private void parseData(JSONObject object, String authorId) throws JSONException {
        if (object == null) {
            return;
        }
        comment_id = object.getString("comment_id");
        // getString throws on a missing reply_id, comment_id, comic_id or user_id, which drops
        // this reply in the caller's loop.
        reply_id = object.getString("reply_id");
        parent_id = object.optString("parent_id");
        parent_uid = object.optString("parent_uid");
        comic_id = object.getString("comic_id");
        chapter_id = object.optString("chapter_id");
        user_id = object.getString("user_id");
        //作者user_id与当前user_id一致时显示作者
        isShowAuthor = (UrlTextUtils.isBlankValue(authorId)) ? false : (user_id.equals(authorId));
        reply_num = object.optInt("reply_num");
        create_time = object.optLong("create_time");
    }

    private void parseContent(JSONObject object) throws JSONException {
        if (object == null) {
            return;
        }
        content = object.optString("reply_content");
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\n", "<br />");
            content = Html.fromHtml(content).toString();
        }
    }

    private void parseUser(JSONObject user, String coverUrl) throws JSONException {
        if (user == null) {
            return;
        }
        user_nickname = user.optString("user_nickname");
        user_avatar = user.optString("user_avatar");
        user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar, coverUrl);
        user_special_status = user.optInt("user_special_status");
        user_special_desc = user.optString("user_special_desc");
    }

    private void parseparentUser(JSONObject user) throws JSONException {
        if (user == null) {
            return;
        }
        parent_user_nickname = user.optString("user_nickname");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (obj instanceof ComicCommentReplyBean) {
            if (((ComicCommentReplyBean) obj).reply_id.equals(reply_id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getReplyId() {
        return reply_id;
    }

    @Override
    public boolean isThisComment(String cid, String rid) {
        return comment_id != null && comment_id.equals(cid) && reply_id != null && reply_id.equals(rid);
    }

    @Override
    public String getParentUserName() {
        return parent_user_nickname;
    }
}

package com.sina.anime.utils;

import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.statistic.PointLog;

import org.json.JSONObject;

public class CommentPointLogger {

    /**
     * Logs a comment or reply just sent: source type (1 news, 2 picture, 3 comic, 4 topic), the
     * two object ids, the comment_id or reply_id the server answered with ("" when absent) and the
     * text's length. The text itself is not sent. Event 99/042/001 (the code names no id of its
     * own for this).
     */
    public static void uploadComment(int sourceType, String objectId1, String objectId2, String content, ObjectBean bean) {
        String commentId = "";
        String replyId = "";
        if (bean != null && bean.mObject instanceof JSONObject) {
            JSONObject json = (JSONObject) bean.mObject;
            commentId = json.optString("comment_id");
            replyId = json.optString("reply_id");
        }
        PointLog.upload(new String[]{"source", "object_id1", "object_id2", "comment_id", "reply_id", "length"},
                new Object[]{sourceType, objectId1 == null ? "" : objectId1, objectId2 == null ? "" : objectId2,
                        commentId, replyId, content == null ? 0 : content.length()},
                "99", "042", "001");
    }
}

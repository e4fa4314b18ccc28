/*
 * Reads the three unread counts from the JSON object handed to parse and returns the same
 * instance, so any other input leaves them at zero.
 */
package com.sina.anime.bean.msg;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 未读消息数：likes, comments and notices, the three counts of EventMessageDot.
 */
public class MyUnReadMessageNumberBean implements Parser<MyUnReadMessageNumberBean> {
    public long zanNum;
    public long commentNum;
    public long noticeNum;

    @Override
    public MyUnReadMessageNumberBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            // optLong gives 0 for a missing or unconvertible key, so an absent count reads as
            // nothing unread.
            zanNum = json.optLong("zan_num");
            commentNum = json.optLong("comment_num");
            noticeNum = json.optLong("notice_num");
        }
        return this;
    }
}

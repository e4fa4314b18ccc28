/*
 * Parses one page of comment messages. It reads the paging fields and lets
 * MessageItemBean.parseRows turn each data row into a CommentMessageItemBean.
 */
package com.sina.anime.bean.msg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 评论消息列表，分页(account/user_msg, action_type=comment)。
 */
public class CommentMessageListBean implements Parser<CommentMessageListBean> {
    public int page_num;
    public int page_total;
    public List<CommentMessageItemBean> commentList = new ArrayList<>();

    @Override
    public CommentMessageListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            // Each row is parsed against the whole answer, so every item reads from the same user,
            // comment and reply maps.
            MessageItemBean.parseRows(json, commentList, CommentMessageItemBean::new);
        }
        return this;
    }
}

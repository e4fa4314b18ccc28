/*
 * Fills one page of like messages: page_num and page_total from the JSON object, and the rows
 * turned into ZanMessageItemBean instances by MessageItemBean.parseRows into zanList.
 */
package com.sina.anime.bean.msg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 赞消息列表，分页(account/user_msg, action_type=zan)。
 */
public class ZanMessageListBean implements Parser<ZanMessageListBean> {
    public int page_num;
    public int page_total;
    public List<ZanMessageItemBean> zanList = new ArrayList<>();

    @Override
    public ZanMessageListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            // Missing page keys read as 0, as optInt returns.
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            // The constructor reference is how parseRows builds each item as this list's item
            // type.
            MessageItemBean.parseRows(json, zanList, ZanMessageItemBean::new);
        }
        return this;
    }
}

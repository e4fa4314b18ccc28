/*
 * Builds the ticket ranking: each data row's user_id picks a user_list entry, which gives the name
 * and avatar, while the row gives the ticket count. Rows keep data's order, which is the rank
 * order.
 */
package com.sina.anime.bean.vote;

import com.sina.anime.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 节操券排行，in server order. Each data row {user_id, credit_ticket_num} takes its name and avatar
 * from user_list, keyed by user_id; rows without a user entry are dropped.
 */
public class SoapRankListBean implements Parser<SoapRankListBean> {
    public List<SoapRankBean> array = new ArrayList<>();

    @Override
    public SoapRankListBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            String siteImage = json.optString("site_image");
            JSONObject userList = json.optJSONObject("user_list");
            JSONArray data = json.optJSONArray("data");
            // Both data and user_list are needed; without either the list stays empty.
            if (data != null && userList != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    if (row == null) continue;
                    // user_list is keyed by the id as text; for example a row with user_id 7 looks
                    // up key "7", and a row with no such key is dropped.
                    JSONObject user = userList.optJSONObject(row.optString("user_id"));
                    if (user == null) continue;
                    SoapRankBean bean = new SoapRankBean();
                    bean.userName = user.optString("user_nickname");
                    // The avatar goes through ImageUrlUtils.prependBaseUrl together with
                    // site_image.
                    bean.imageUrl = ImageUrlUtils.prependBaseUrl(user.optString("user_avatar"), siteImage);
                    bean.ticketCount = row.optInt("credit_ticket_num");
                    array.add(bean);
                }
            }
        }
        return this;
    }

    /**
     * One ranked row; its place is its index in array, since no rank field is kept.
     */
    public static class SoapRankBean {
        public String userName;
        public String imageUrl;
        public int ticketCount;
    }
}

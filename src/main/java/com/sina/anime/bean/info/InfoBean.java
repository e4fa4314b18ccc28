/*
 * Parses a paged news-list response. It first reads the paging counts and the site image prefix
 * from the root object, then builds one InfoItemBean per entry in the "data" array. Each item's
 * news id is the key into the "content_list", "num_list" and "zan_list" objects, which fill its
 * content, counts and liked flag. Items are appended in array order, and calling parse again on
 * the same instance appends more.
 */
package com.sina.anime.bean.info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class InfoBean implements Parser<InfoBean> {
    public int page_num;
    public int rows_num;
    public int rows_total;
    public int page_total;
    public List<InfoItemBean> mInfoItemBeanList = new ArrayList<>();
    private String site_image;

    @Override
    public InfoBean parse(Object object, Object... extra) throws Exception {
        // Null or non-JSONObject input returns this unchanged, with every count at 0 and the list
        // empty.
        if (object == null || !(object instanceof JSONObject)) return this;
        JSONObject rootJson = (JSONObject) object;

        JSONArray dataArray = rootJson.optJSONArray("data");
        JSONObject contentJson = rootJson.optJSONObject("content_list");
        JSONObject numJson = rootJson.optJSONObject("num_list");
        JSONObject zanJson = rootJson.optJSONObject("zan_list");
        site_image = rootJson.optString("site_image");
        page_num = rootJson.optInt("page_num");
        rows_num = rootJson.optInt("rows_num");
        rows_total = rootJson.optInt("rows_total");
        page_total = rootJson.optInt("page_total");
        // The paging fields are already set before this return, so an empty "data" still yields
        // page information.
        if (dataArray == null || dataArray.length() <= 0) return this;
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject itemJson = dataArray.optJSONObject(i);
            InfoItemBean itemBean = new InfoItemBean();
            itemBean.parseData(itemJson);
            // news_id stays null only when the array entry was not an object, because parseData
            // then returns early; such an item skips the lookups but is still added with its
            // defaults.
            if (itemBean.news_id != null) {
                if (contentJson != null) {
                    itemBean.parseContent(contentJson.optJSONObject(itemBean.news_id), site_image);
                }
                if (numJson != null) {
                    itemBean.parseNum(numJson.optJSONObject(itemBean.news_id));
                }
                if (zanJson != null) {
                    // parseZan receives the whole zan object and looks up its own news_id itself.
                    itemBean.parseZan(zanJson);
                }
            }
            mInfoItemBeanList.add(itemBean);
        }

        return this;
    }
}

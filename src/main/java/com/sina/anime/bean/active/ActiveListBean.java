/*
 * Parses one page of past activities. It reads the paging fields and then builds an ActiveBean
 * from each object in data, passing each one the answer's site_image. Each bean is marked ended
 * and given its index across all pages. Input that is not a JSONObject returns this with zero
 * paging and an empty list.
 */
package com.sina.anime.bean.active;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 过往活动，分页。Every entry is marked state 2 (ended) and numbered across pages for the stats.
 */
public class ActiveListBean implements Parser<ActiveListBean> {
    public int page_num;
    public int page_total;
    public List<ActiveBean> activeList = new ArrayList<>();

    @Override
    public ActiveListBean parse(Object rawObject, Object... args) throws Exception {
        if (rawObject instanceof JSONObject) {
            JSONObject json = (JSONObject) rawObject;
            page_num = json.optInt("page_num");
            page_total = json.optInt("page_total");
            // rows_num is the page size used for the index. If it is missing it reads 0, so every
            // page numbers from 0.
            int rows_num = json.optInt("rows_num");
            String siteImage = json.optString("site_image");
            JSONArray array = json.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Rows that are not objects are skipped, but i still counts them, so the later
                    // indexes keep their place in the array.
                    if (obj == null) continue;
                    ActiveBean bean = new ActiveBean().parse(obj, siteImage);
                    bean.state = 2; //已结束
                    // Position over all pages, e.g. row 0 of page 2 with 10 rows gives 10.
                    bean.tongjiIndex = Math.max(page_num - 1, 0) * rows_num + i;
                    activeList.add(bean);
                }
            }
        }
        return this;
    }
}

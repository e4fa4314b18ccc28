/*
 * Builds a flat list of RecommendComicBean entries from a rank JSON object, reading the "week"
 * array first. The second, hot-sale array is read only when "week" yields no items. Each entry is
 * parsed with a page tag, PAGE_RANK or PAGE_RANK_ORDER, which tells RecommendComicBean.parse which
 * field layout to read, and all entries share the site_cover string.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class RankListBean implements Parser<RankListBean> {
    /**
     * Also the switch key in RecommendComicBean.parse, so changing either string changes which
     * fields get read for these entries.
     */
    public static final String PAGE_RANK = "漫画排行榜";//排行榜
    public static final String PAGE_RANK_ORDER= "漫画热卖榜";//热卖榜
    public List<RecommendComicBean> comicList = new ArrayList<>();

    @Override
    public RankListBean parse(Object json, Object... params) throws Exception {
        if (json != null) {
            JSONObject jsonObject = (JSONObject) json;

            String siteCover = jsonObject.optString("site_cover");
            //排行榜
            JSONArray weeks = jsonObject.optJSONArray("week");
            if (weeks != null && weeks.length() > 0) {
                for (int i = 0; i < weeks.length(); i++) {
                    // -1 fills pencentSquareType; none of the RecommendSquareBean type constants
                    // (1 to 4) use that value.
                    comicList.add(new RecommendComicBean().parse(PAGE_RANK, weeks.optJSONObject(i), siteCover, -1));
                }
            }
            // A non-empty week list wins, so the hot-sale array is only consulted when "week" is
            // missing or empty.
            if (comicList.size() > 0) return this;

            //热卖榜
            JSONArray weekOrders = jsonObject.optJSONArray("20170725_rank_order_week");
            if (weekOrders != null && weekOrders.length() > 0) {
                for (int i = 0; i < weekOrders.length(); i++) {
                    comicList.add(new RecommendComicBean().parse(PAGE_RANK_ORDER, weekOrders.optJSONObject(i), siteCover, -1));
                }
            }
            if (comicList.size() > 0) return this;
        }

        return this;
    }
}

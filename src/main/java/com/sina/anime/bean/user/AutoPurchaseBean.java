/*
 * Parses one page of the auto-purchase comic list. Paging counts and site_image come from the top
 * level. Each data row names a comic_id that is looked up in comic_list and, if present, in
 * history_chapter_list. The pair becomes a ComicItemBean appended to mList in row order.
 */
package com.sina.anime.bean.user;

import com.sina.anime.bean.comic.ComicItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 自动订阅
 */
public class AutoPurchaseBean implements Parser<AutoPurchaseBean> {
    public int page_num;

    public int page_total;

    public int rows_num;

    public int rows_total;

    public String site_image;

    public List<ComicItemBean> mList = new ArrayList<>();

    @Override
    public AutoPurchaseBean parse(Object rawData, Object... params) throws Exception {
        if (rawData instanceof JSONObject) {
            JSONObject result = (JSONObject) rawData;
            page_num = result.optInt("page_num");
            page_total = result.optInt("page_total");
            rows_num = result.optInt("rows_num");
            rows_total = result.optInt("rows_total");
            site_image = result.optString("site_image");

            JSONArray dataList = result.optJSONArray("data");
            JSONObject comicList = result.optJSONObject("comic_list");
            JSONObject historyChapterMap = result.optJSONObject("history_chapter_list");

            // The paging fields are still set when data or comic_list is missing; only the list
            // stays empty.
            if (dataList != null && comicList != null && dataList.length() != 0) {
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject data = dataList.optJSONObject(i);
                    String comicId = data.optString("comic_id");

                    // A missing history map or entry passes null, so the comic is built without
                    // read progress.
                    JSONObject history_chapter = historyChapterMap == null ? null : historyChapterMap.optJSONObject(comicId);

                    // getJSONObject throws when the comic id has no entry in comic_list; the catch
                    // skips that row and the loop goes on with the next.
                    try {
                        JSONObject object = comicList.getJSONObject(comicId);
                        ComicItemBean bean = new ComicItemBean().parse(object, null, history_chapter, null, null,site_image);
                        mList.add(bean);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return this;
    }
}

/*
 * Parses one page of a day-publishing list into tabs and a hot list of comics assembled from
 * lookup maps. Each "data" entry gives a comic id that keys into "comic_list" for the comic and
 * into "cate_list" for its categories, and the comic's last_chapter_id keys into "chapter_list".
 * Tabs or comics that fail to parse are skipped silently instead of failing the page.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class DayPubListBean implements Serializable, Parser<DayPubListBean> {
    public List<DayPubTabBean> mTabList = new ArrayList<>();
    public ArrayList<ComicItemBean> mHotList = new ArrayList<>();
    public int page_num;
    public int page_total;
    public String site_image;

    @Override
    public DayPubListBean parse(Object result, Object... parameter) throws Exception {
        if (result instanceof JSONObject) {
            JSONObject resultObject = (JSONObject) result;

            // page_num and page_total are required: a missing value throws from getInt and ends
            // the whole parse.
            page_num = resultObject.getInt("page_num");
            page_total = resultObject.getInt("page_total");
            site_image = resultObject.optString("site_image");
            JSONArray dataArray = resultObject.optJSONArray("data");
            JSONObject comicListObject = resultObject.optJSONObject("comic_list");
            JSONObject chapterListObject = resultObject.optJSONObject("chapter_list");
            JSONObject cateListObject = resultObject.optJSONObject("cate_list");

            JSONArray jTabArray = resultObject.optJSONArray("tab_list");
            if (jTabArray != null && jTabArray.length() > 0) {
                for (int i = 0; i < jTabArray.length(); i++) {
                    // Each tab has its own try, so a non-object entry is dropped while later tabs
                    // still get their original index i.
                    try {
                        JSONObject jObject = jTabArray.getJSONObject(i);
                        mTabList.add(new DayPubTabBean().parse(i, jObject));
                    } catch (Exception e) {
                    }
                }
            }
            if (dataArray != null && dataArray.length() > 0) {
                JSONObject jDataObject, jComicObject, mChapterObject;
                JSONArray mCateArray;
                String comicId;
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        jDataObject = dataArray.getJSONObject(i);
                        comicId = jDataObject.getString("comic_id");
                        // Without "comic_list", comicListObject is null and this call throws; the
                        // catch below then skips every item, leaving the hot list empty.
                        jComicObject = comicListObject.getJSONObject(comicId);
                        mChapterObject = chapterListObject != null ? chapterListObject.optJSONObject(jComicObject.optString("last_chapter_id")) : null;
                        mCateArray = cateListObject != null ? cateListObject.optJSONArray(comicId) : null;
                        // No history chapter is passed, and site_image serves as the base for both
                        // covers.
                        mHotList.add(new ComicItemBean().parse(jComicObject, mChapterObject, null, mCateArray, site_image, site_image));
                    } catch (Exception e) {
                    }
                }
            }
        }

        return this;
    }

    /**
     * Returns the tab names in tab order, as an empty array when there are no tabs.
     */
    public String[] getTabArray() {
        String[] pubTabArray = new String[mTabList.size()];

        for (int i = 0; i < mTabList.size(); i++) {
            pubTabArray[i] = mTabList.get(i).pub_name;
        }

        return pubTabArray;
    }
}

/*
 * Parses a comic list page into day tabs and ranked comics. Each comic is joined with its chapter
 * and categories from side maps keyed by id. sex comes from SexSkinUtils, not from the response,
 * and getTabArray turns the parsed tabs into name strings.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.utils.SexSkinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 连载Bean
 */
public class HotComicListBean implements Serializable, Parser<HotComicListBean> {
    public int page_num;
    public int page_total;
    public String sex;
    public String site_image;
    public List<DayPubTabBean> mTabList = new ArrayList<>();
    public ArrayList<ComicItemBean> mHotList = new ArrayList<>();

    @Override
    public HotComicListBean parse(Object response, Object... data) throws Exception {
        // Set before the type check, so it is filled even when the response is not a JSONObject.
        sex = SexSkinUtils.hotListType();

        if (response instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) response;
            // getInt throws when page_num or page_total is missing or not numeric, which ends the
            // whole parse, unlike the per-entry failures below.
            page_num = jsonObject.getInt("page_num");
            page_total = jsonObject.getInt("page_total");
            site_image = jsonObject.optString("site_image");

            JSONArray dataArray = jsonObject.optJSONArray("data");
            JSONObject comicMap = jsonObject.optJSONObject("comic_list");
            JSONObject newChapterList = jsonObject.optJSONObject("chapter_list");
            JSONObject cateList = jsonObject.optJSONObject("cate_list");
            JSONArray tabArray = jsonObject.optJSONArray("tab_list");
            if (tabArray != null && tabArray.length() > 0) {
                for (int i = 0; i < tabArray.length(); i++) {
                    try {
                        // Each tab parses in its own try, so a bad tab is skipped. The array
                        // position is passed to DayPubTabBean even when earlier tabs were skipped.
                        DayPubTabBean tabBean = new DayPubTabBean().parse(i, tabArray.getJSONObject(i));
                        mTabList.add(tabBean);
                    } catch (Exception e) {
                    }
                }
            }

            if (dataArray != null && dataArray.length() > 0) {
                for (int j = 0; j < dataArray.length(); j++) {
                    try {
                        // A missing comic_id, a missing comic record or a missing comic_list drops
                        // the entry silently. No history chapter is passed, and site_image is
                        // given for both site arguments.
                        String comicId = dataArray.getJSONObject(j).getString("comic_id");
                        String chapter_id = dataArray.getJSONObject(j).optString("chapter_id", "");
                        JSONObject infoBeanObj = comicMap.getJSONObject(comicId);
                        // chapter_id is never null here; a missing chapter_list leaves the entry
                        // without a chapter.
                        JSONObject chapterObj = newChapterList != null ? newChapterList.optJSONObject(chapter_id) : null;
                        JSONArray categoryObj = cateList != null ? cateList.optJSONArray(comicId) : null;
                        ComicItemBean comicItemBean = new ComicItemBean().parse(infoBeanObj, chapterObj, null, categoryObj, site_image, site_image);
                        mHotList.add(comicItemBean);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return this;
    }

    /**
     * The array order follows mTabList, and the array is empty when no tabs were parsed.
     */
    public String[] getTabArray() {
        String[] tabArray = new String[mTabList.size()];
        for (int i = 0; i < mTabList.size(); i++) {
            tabArray[i] = mTabList.get(i).pub_name;
        }
        return tabArray;
    }
}

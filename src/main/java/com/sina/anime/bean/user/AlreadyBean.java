/*
 * Builds one page of bought comics by joining three parts of the answer: each data row's comic_id
 * picks a comic_list entry, parsed with site_image, and that comic's history_chapter_id picks a
 * chapter_list entry. The pair becomes one AlreadyItemBean, in data's order.
 */
package com.sina.anime.bean.user;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 已购漫画，分页。Each data row names a comic_id looked up in comic_list; the comic's
 * history_chapter_id is looked up in chapter_list for the last-read chapter name. Rows whose comic
 * is missing are dropped.
 */
public class AlreadyBean implements Parser<AlreadyBean> {
    public int pageNum;
    public int pageTotal;
    public List<AlreadyItemBean> alreadyList = new ArrayList<>();

    @Override
    public AlreadyBean parse(Object object, Object... args) throws Exception {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            pageNum = json.optInt("page_num");
            pageTotal = json.optInt("page_total");
            String siteImage = json.optString("site_image");
            JSONObject comicList = json.optJSONObject("comic_list");
            JSONObject chapterList = json.optJSONObject("chapter_list");
            JSONArray data = json.optJSONArray("data");
            // Rows are kept only when their comic is found, so without data or comic_list the list
            // stays empty.
            if (data != null && comicList != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    // A null row and a comic_id with no key in comic_list both give null; for
                    // example a row with comic_id "12" adds nothing when comic_list has no "12".
                    JSONObject comicJson = row == null ? null : comicList.optJSONObject(row.optString("comic_id"));
                    if (comicJson == null) continue;
                    AlreadyComicBean comic = new AlreadyComicBean().parse(comicJson, siteImage);
                    OrderRecordChapterBean chapter = null;
                    if (chapterList != null) {
                        // chapter_list is keyed by the id as text, so history_chapter_id is turned
                        // into its string form for the lookup.
                        JSONObject chapterJson = chapterList.optJSONObject(String.valueOf(comic.history_chapter_id));
                        if (chapterJson != null) {
                            chapter = new OrderRecordChapterBean().parse(chapterJson);
                        }
                    }
                    // chapter is null when chapter_list or the history chapter's entry is missing;
                    // parseItem receives that null.
                    alreadyList.add(new AlreadyItemBean().parseItem(comic, chapter));
                }
            }
        }
        return this;
    }
}

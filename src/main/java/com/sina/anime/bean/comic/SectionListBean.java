/*
 * Turns a chapter-content JSON object into a list of SectionBean pages, one per entry of
 * json_content.page. Each page is tagged with its index and the chapter's id. The list never ends
 * empty: when no pages are found, a single placeholder from SectionBean.newInstance is added,
 * still carrying the chapter id.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.db.SectionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SectionListBean implements Parser<SectionListBean> {
    public List<SectionBean> mSections = new ArrayList<>();

    @Override
    public SectionListBean parse(Object data, Object... params) throws Exception {
        // data must be a JSONObject: another type throws ClassCastException here, and null fails
        // on the next line.
        JSONObject jsonObject = (JSONObject) data;
        JSONObject chapterObject = jsonObject.optJSONObject("chapter");
        // Defaults to an empty string, so pages and the placeholder get a non-null id when the
        // chapter object is missing.
        String chapterId = "";
        if (chapterObject != null) {
            chapterId = chapterObject.optString("chapter_id");
        }
        JSONObject jsonContentObj = jsonObject.optJSONObject("json_content");
        if (jsonContentObj != null) {
            JSONArray pageArray = jsonContentObj.optJSONArray("page");
            if (pageArray != null && pageArray.length() > 0) {
                for (int i = 0; i < pageArray.length(); i++) {
                    // getJSONObject, unlike the opt calls around it, throws JSONException for a
                    // non-object entry, and parse passes that on to its caller.
                    mSections.add(new SectionBean().parse(i, chapterId, pageArray.getJSONObject(i)));
                }
            }
        }

        if (mSections.size() == 0) {
            mSections.add(new SectionBean().newInstance(chapterId));
        }
        return this;
    }
}

/*
 * Collects final-chapter recommendations. Every array value in the answer is scanned and its items
 * are turned into RecommendComicBean entries of type FINAL_CHAPTER, sharing the answer's
 * site_image. Only entries with a non-empty comicId are kept. Items from several arrays, if
 * present, end up appended into one list.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 完结页(末章)推荐。The list sits under the key recommendFinalChapterKeyPrefix + comicId, so every
 * array in the answer is read; items without a comic id are dropped.
 */
public class FinalChapterRecommendListBean implements Parser<FinalChapterRecommendListBean> {
    public List<RecommendComicBean> mComicList = new ArrayList<>();

    @Override
    public FinalChapterRecommendListBean parse(Object json, Object... params) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            String siteImage = jsonObject.optString("site_image");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                // site_image and any other non-array values give null here and are skipped.
                JSONArray array = jsonObject.optJSONArray(keys.next());
                if (array == null) continue;
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for a non-object item, and that null goes to
                    // RecommendComicBean.parse as it is.
                    RecommendComicBean bean = new RecommendComicBean().parse(RecommendComicBean.FINAL_CHAPTER, array.optJSONObject(i), siteImage, -1);
                    if (bean.comicId != null && bean.comicId.length() > 0) {
                        mComicList.add(bean);
                    }
                }
            }
        }
        return this;
    }
}

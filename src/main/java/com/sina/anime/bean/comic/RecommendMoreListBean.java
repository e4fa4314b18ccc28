package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 首页推荐 - 更多。home/recommend_list puts the items under a key named by the location_en that
 * was asked for, so every array in the answer is read.
 */
public class RecommendMoreListBean implements Parser<RecommendMoreListBean> {
    public List<RecommendComicBean> comicList = new ArrayList<>();

    @Override
    public RecommendMoreListBean parse(Object json, Object... params) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) json;
            String siteImage = jsonObject.optString("site_image");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                JSONArray array = jsonObject.optJSONArray(keys.next());
                if (array == null) continue;
                for (int i = 0; i < array.length(); i++) {
                    comicList.add(new RecommendComicBean().parse(RecommendComicBean.PAGE_INDEX_MORE, array.optJSONObject(i), siteImage, -1));
                }
            }
        }
        return this;
    }
}

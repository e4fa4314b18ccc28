/*
 * Builds a picture detail page: one top item from "data" and a list of recommended items from
 * "recommend". Author, user and follow details sit in separate objects keyed by id, and site_image
 * and site_cover are passed to every item. Each parse call appends to mPreviewBottomList, so
 * parsing twice into one instance repeats the recommendations.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class PicDetailsBean implements Parser<PicDetailsBean> {

    //图片的base_url;
    public String site_image;//显示大图
    public String site_cover;//缩略图

    public PicItemBean mPreviewTopBean = new PicItemBean();
    public List<PicItemBean> mPreviewBottomList = new ArrayList<>();

    public boolean isAuthorShield;//作者是否被关小黑屋了


    @Override
    public PicDetailsBean parse(Object object, Object... other) throws Exception {
        if (object == null) {
            return this;
        }
        if (object instanceof JSONObject) {

            JSONObject json = (JSONObject) object;
            JSONObject dataObj = json.optJSONObject("data");

            // isAuthorShield is true when data is missing or has an empty id; for example,
            // {"data":{"id":""}} sets it true.
            isAuthorShield = dataObj == null || TextUtils.isEmpty(dataObj.optString("id"));
            JSONArray pageList = json.optJSONArray("recommend");
            JSONObject authorObjs = json.optJSONObject("author");
            JSONObject usersList = json.optJSONObject("user_list");
            String author_id = (dataObj != null) ? dataObj.optString("author_id") : "";

            JSONObject followList = json.optJSONObject("follow_user_list");

            site_image = json.optString("site_image");
            site_cover = json.optString("site_cover");

            JSONObject authorObj = (authorObjs != null) ? authorObjs.optJSONObject(author_id) : null;

            // user_list is copied into a map once so each item can look up its user by user_id.
            // The map stays null when user_list is absent, which skips every parseUser call.
            Map<String, JSONObject> userJsonMap = null;
            if (usersList != null) {
                userJsonMap = new HashMap<>();
                Iterator<String> it = usersList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    userJsonMap.put(key, usersList.optJSONObject(key));
                }
            }

            if (dataObj != null) {
                mPreviewTopBean.parse(dataObj);
            }
            // These run even when data is absent, so the top item always gets the site prefixes,
            // the author lookup (possibly null) and the top flag.
            mPreviewTopBean.parseSite(site_image, site_cover);
            mPreviewTopBean.parseAuthor(authorObj);
            mPreviewTopBean.setTopData(true);
            if (userJsonMap != null && mPreviewTopBean != null && !TextUtils.isEmpty(mPreviewTopBean.user_id)) {
                mPreviewTopBean.parseUser(userJsonMap.get(mPreviewTopBean.user_id));
            }
            if (followList != null && mPreviewTopBean != null && !TextUtils.isEmpty(mPreviewTopBean.user_id)) {
                mPreviewTopBean.parseIsFavAuthor(followList.optJSONObject(mPreviewTopBean.user_id));
            }

            if (pageList != null && pageList.length() > 0) {
                for (int i = 0; i < pageList.length(); i++) {
                    JSONObject pageObj = pageList.optJSONObject(i);
                    // Recommended items use their own author_id for the author lookup, and they
                    // get no follow state and no top flag.
                    String authorId = pageObj.optString("author_id");
                    JSONObject authorJson = (authorObjs != null) ? authorObjs.optJSONObject(authorId) : null;
                    PicItemBean bean = new PicItemBean();
                    bean.parse(pageObj);
                    bean.parseAuthor(authorJson);
                    bean.parseSite(site_image, site_cover);
                    if (userJsonMap != null && !TextUtils.isEmpty(bean.user_id)) {
                        bean.parseUser(userJsonMap.get(bean.user_id));
                    }

                    mPreviewBottomList.add(bean);
                }
            }

        }
        return this;
    }
}

/*
 * Parses a paged list of recommended authors. The "user_list" and "user_oauth_list" objects are
 * first copied into maps keyed by user id. Then each "data" entry's user_id picks a user entry to
 * build a KolAuthorBean. An author is kept only when a user entry and an oauth entry both exist,
 * and the oauth entry's own user_id matches; its verified value then comes from that oauth entry.
 */
package com.sina.anime.bean.kol;

import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * 获取大v推荐的bean
 */

public class KolAuthorListBean implements Parser<KolAuthorListBean> {
    public ArrayList<KolAuthorBean> authorList = new ArrayList<>();
    private int rows_num;
    private int page_num;
    private int page_total;
    private int rows_total;

    @Override
    public KolAuthorListBean parse(Object object, Object... extra) throws Exception {
        if (object == null || !(object instanceof JSONObject)) return this;
        JSONObject rootJson = (JSONObject) object;

        JSONArray dataJson = rootJson.optJSONArray("data");
        JSONObject userJson = rootJson.optJSONObject("user_list");
        JSONObject oauthJson = rootJson.optJSONObject("user_oauth_list");
        String siteImage = rootJson.optString("site_image");
        //指定分页
        rows_num = rootJson.optInt("rows_num");
        page_num = rootJson.optInt("page_num");
        page_total = rootJson.optInt("page_total");
        rows_total = rootJson.optInt("rows_total");

        /**
         * 解析帐户map
         * */
        Map<String, JSONObject> userMap = null;
        Iterator<String> iterator = null;
        if (userJson != null) {
            userMap = new HashMap<>();
            iterator = userJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                userMap.put(key, userJson.optJSONObject(key));
            }
        }

        /**
         * 解析oauth_user_info map
         * */
        Map<String, JSONObject> oauthMap = null;
        if (oauthJson != null) {
            oauthMap = new HashMap<>();
            iterator = oauthJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                oauthMap.put(key, oauthJson.optJSONObject(key));
            }
        }

        /**
         * 解析基础数据
         * */
        if (dataJson == null || dataJson.length() <= 0) return this;

        for (int i = 0; i < dataJson.length(); i++) {
            JSONObject itemJson = dataJson.optJSONObject(i);
            String user_id = itemJson.optString("user_id");
            // Ids that UrlTextUtils.isBlankValue rejects, and the id "0", are skipped before any
            // lookup.
            if (UrlTextUtils.isBlankValue(user_id) || "0".equals(user_id)) continue;
            KolAuthorBean authorBean = new KolAuthorBean()
                    .parseUser(userMap == null ? null : userMap.get(user_id), siteImage);

            // Drops authors that have no user entry.
            if (authorBean.user_id == null) continue;
            if (oauthMap == null) {
                // Without an oauth map no author is ever added, even when user data exists.
                continue;
            } else {
                JSONObject oauthUserJson = oauthMap.get(user_id);
                if (oauthUserJson == null) continue;
                else {
                    // For example, the entry stored under key "42" passes only if its own
                    // "user_id" is "42"; a value of "43" drops the author.
                    if (oauthUserJson.optString("user_id") != null && oauthUserJson.optString("user_id").equals(user_id)) {
                        // Only wb_verified is copied, so verified_type stays 0 for authors from
                        // this list.
                        authorBean.verified = oauthUserJson.optInt("wb_verified");
                        authorList.add(authorBean);
                    }
                }
            }
        }

        return this;
    }

}

/*
 * Reads one search hit: comic id, name, cover, category text, and the linked user's id and
 * nickname.
 */
package com.sina.anime.bean.search;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultBean {

    public String comicId;
    public String comicName;
    public String comicCover;
    public String cates;
    public long sina_user_id;
    public String sina_nickname;

    public SearchResultBean parse(Object pJson, String siteCover) {

        if (pJson != null && pJson instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) pJson;

            comicId = jsonObject.optString("comic_id");
            comicName = jsonObject.optString("name");
            comicCover = jsonObject.optString("cover");
            // A null siteCover skips the base prefix; the thumbnail suffix rewrite below runs
            // either way.
            if (siteCover != null) {
                comicCover = ImageUrlUtils.prependBaseUrl(comicCover, siteCover);
            }
            comicCover = ImageUrlUtils.replaceThumbSuffix(comicCover, "_b");
            // Gives 0 when the key is missing or not numeric.
            sina_user_id = jsonObject.optLong("sina_user_id");
            sina_nickname = jsonObject.optString("sina_nickname");
            parseCates(jsonObject.optJSONArray("cates"));
        }

        return this;
    }

    /**
     * Joins cate_name values with a space, backslash, space separator; for example, categories A
     * and B give "A \ B". An absent or empty array leaves cates null. The separator is skipped
     * only after the last index, so an object-less last element leaves a trailing separator.
     */
    private void parseCates(JSONArray jsons) {

        if (jsons != null && jsons.length() > 0) {
            StringBuilder catesSb = new StringBuilder();
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject catesJs = jsons.optJSONObject(i);
                if (catesJs != null) {
                    catesSb.append(catesJs.optString("cate_name"));
                    if (i != jsons.length() - 1) {
                        catesSb.append(" \\ ");
                    }
                }
            }

            cates = catesSb.toString();
        }
    }

    /**
     * Takes the first element of the name and sina_nickname arrays, overwriting each field when
     * its array exists.
     */
    private void parse_htmlText(Object pJson) {

        if (pJson != null && pJson instanceof JSONObject) {

            JSONObject jsonObject = (JSONObject) pJson;
            JSONArray jComicNames = jsonObject.optJSONArray("name");
            if (jComicNames != null) {

                comicName = jComicNames.optString(0);
            }

            JSONArray jsinaNames = jsonObject.optJSONArray("sina_nickname");
            if (jsinaNames != null) {

                sina_nickname = jsinaNames.optString(0);
            }
        }
    }
}

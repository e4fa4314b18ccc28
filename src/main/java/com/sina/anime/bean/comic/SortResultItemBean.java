/*
 * Holds one comic from the sort results. parse fills it from a JSON object with the comic's id,
 * name, two covers, description, and the cate_cn_name of its first category. It implements
 * Serializable so instances can go through Java serialization.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortResultItemBean implements Serializable {
    private static final String COMIC_ID = "comic_id";
    private static final String COMIC_NAME = "comic_name";
    private static final String COMIC_COVER = "comic_cover";
    private static final String COMIC_HCOVER = "comic_hcover";
    private static final String COMIC_DESC = "comic_desc";
    private static final String CATES = "cates";
    private static final String CATE = "cate_cn_name";


    public String comic_id;
    public String comic_name;
    public String comic_cover;
    public String comic_hcover;
    public String comic_desc;
    public String cate;

    /**
     * A null json leaves every field null.
     */
    public void parse(JSONObject json, String site_cover) {
        if (json != null) {
            comic_id = json.optString(COMIC_ID);
            comic_name = json.optString(COMIC_NAME);
            comic_cover = json.optString(COMIC_COVER);
            comic_hcover = json.optString(COMIC_HCOVER);
            comic_desc = json.optString(COMIC_DESC);

            JSONArray cates = json.optJSONArray(CATES);
            // Only the first cates entry is read and later ones are ignored; a missing array or a
            // non-object first entry leaves cate null.
            if (cates != null && cates.length() > 0) {
                JSONObject cateObj = cates.optJSONObject(0);
                if (cateObj != null) {
                    cate = cateObj.optString(CATE);
                }
            }


        }
    }
}

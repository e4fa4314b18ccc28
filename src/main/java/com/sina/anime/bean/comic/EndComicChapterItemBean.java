/*
 * Parses one entry of the ending works list: display fields, an "extra" block with comic details,
 * and a category list. The nested CateBean hides the package's CateBean inside this class, so
 * cateList holds the nested type with its own parseCateBean method.
 */
package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EndComicChapterItemBean {

    public String title;
    public String remark;
    public int click_type;
    public String link_url;
    public String image_url;
    public int image_width;
    public int image_height;
    public String object_id;
    public int sort;
    public ExtraBean extraBean;
    public List<CateBean> cateList = new ArrayList<>();

    /**
     * A null object leaves every field at its default (null strings, zero ints, an empty list).
     * Otherwise extraBean is always non-null, with null fields when "extra" is missing, and each
     * cate_list position adds one CateBean even when its entry is null.
     */
    public EndComicChapterItemBean parse(JSONObject jObject) {
        if (jObject != null) {
            this.title = jObject.optString("title");
            this.click_type = jObject.optInt("click_type");
            this.link_url = jObject.optString("link_url");
            this.image_url = jObject.optString("image_url");
            this.image_width = jObject.optInt("image_width");
            this.image_height = jObject.optInt("image_height");
            this.object_id = jObject.optString("object_id");
            this.sort = jObject.optInt("sort");
            this.remark = jObject.optString("remark");
            this.extraBean = new ExtraBean().parseExtra(jObject.optJSONObject("extra"));
            JSONArray cateArray = jObject.optJSONArray("cate_list");
            if (cateArray != null) {
                for (int i = 0; i < cateArray.length(); i++) {
                    cateList.add(new CateBean().parseCateBean(cateArray.optJSONObject(i)));
                }
            }
        }
        return this;
    }

    /**
     * Comic details attached to an item; parseExtra returns this unchanged when given null.
     */
    public static class ExtraBean {
        public String comic_id;
        public String name;
        public String sina_nickname;
        public String watching_focus;
        public String cover;
        public String hcover;

        public ExtraBean parseExtra(JSONObject jObject) {
            if (jObject != null) {
                this.comic_id = jObject.optString("comic_id");
                this.name = jObject.optString("name");
                this.sina_nickname = jObject.optString("sina_nickname");
                this.watching_focus = jObject.optString("watching_focus");
                this.cover = jObject.optString("cover");
                this.hcover = jObject.optString("hcover");
            }
            return this;
        }
    }

    /**
     * Category entry local to this class; a null object yields a bean with all four fields null.
     */
    public static class CateBean {

        public String cate_id;
        public String cate_cn_name;
        public String cate_en_name;
        public String cate_icon;

        public CateBean parseCateBean(JSONObject jObject) {
            if (jObject != null) {
                this.cate_id = jObject.optString("cate_id");
                this.cate_cn_name = jObject.optString("cate_cn_name");
                this.cate_en_name = jObject.optString("cate_en_name");
                this.cate_icon = jObject.optString("cate_icon");
            }

            return this;
        }
    }
}

/*
 * Models one jump entry, such as an activity_gif item, filled from JSON. It holds plain fields, a
 * nested extra object read into ExtraBean, and a cate_list array read into CateBean entries. Each
 * parse method returns its own instance for chaining and does nothing on a null object.
 */
package com.sina.anime.bean.active;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveJumpBean {
    public String title;
    public int click_type;
    public String link_url;
    public String image_url;
    public int image_width;
    public int image_height;
    public String image_ext_url;
    public int image_ext_width;
    public int image_ext_height;
    public String object_id;
    public int sort;
    public String remark;
    public ExtraBean extraBean;
    /**
     * Starts empty and is only appended to, so calling parse twice on one instance duplicates the
     * categories.
     */
    public List<CateBean> cateList = new ArrayList<>();

    public ActiveJumpBean parse(JSONObject jsonObject){
        // Missing keys yield empty strings and 0. A null object leaves every field, including
        // extraBean, at its default.
        if (jsonObject!=null){
            title = jsonObject.optString("title");
            click_type =  jsonObject.optInt("click_type");
            link_url =  jsonObject.optString("link_url");
            image_url =  jsonObject.optString("image_url");
            image_width =  jsonObject.optInt("image_width");
            image_height =  jsonObject.optInt("image_height");
            image_ext_url =  jsonObject.optString("image_ext_url");
            image_ext_width =  jsonObject.optInt("image_ext_width");
            image_ext_height =  jsonObject.optInt("image_ext_height");
            object_id =  jsonObject.optString("object_id");
            sort =  jsonObject.optInt("sort");
            remark =  jsonObject.optString("remark");
            // After a non-null object is parsed, extraBean is never null: a missing or non-object
            // extra yields an ExtraBean whose fields are all null.
            extraBean =  new ExtraBean().parseExtra(jsonObject.optJSONObject("extra"));
            JSONArray cateArray = jsonObject.optJSONArray("cate_list");
            if (cateArray!=null){
                for (int i=0;i<cateArray.length();i++){
                    // A non-object element gives null here, and a CateBean with all fields null is
                    // still added, so the list grows by one for each array element.
                    JSONObject obj = cateArray.optJSONObject(i);
                    cateList.add(new CateBean().parseCateBean(obj));
                }
            }
        }
        return this;
    }

    public static class ExtraBean{
        public String comic_id;
        public  String name;
        public  String sina_nickname;
        public  String watching_focus;
        public  String cover;
        public  String hcover;
        public  String chapter_id;
        public  String chapter_name;
        public  String sina_user_id;
        public  int status;
        public  int chapter_num;

        /**
         * Fills the bean from the given object; on null it returns the empty instance unchanged.
         */
        public ExtraBean parseExtra(JSONObject jsonObject){
            if (jsonObject!=null){
                comic_id = jsonObject.optString("comic_id");
                name = jsonObject.optString("name");
                sina_nickname = jsonObject.optString("sina_nickname");
                watching_focus = jsonObject.optString("watching_focus");
                cover = jsonObject.optString("cover");
                hcover = jsonObject.optString("hcover");
                chapter_id = jsonObject.optString("chapter_id");
                chapter_name = jsonObject.optString("chapter_name");
                sina_user_id = jsonObject.optString("sina_user_id");
                status = jsonObject.optInt("status");
                chapter_num = jsonObject.optInt("chapter_num");
            }
            return this;
        }
    }


    public static class CateBean {
        public String cate_id;
        public String cate_cn_name;
        public String cate_en_name;
        public String cate_icon;

        /**
         * Same rule as parseExtra: null input yields an unfilled CateBean rather than null.
         */
        public CateBean parseCateBean(JSONObject jsonObject){
            if (jsonObject!=null){
                cate_id = jsonObject.optString("cate_id");
                cate_cn_name = jsonObject.optString("cate_cn_name");
                cate_en_name = jsonObject.optString("cate_en_name");
                cate_icon = jsonObject.optString("cate_icon");
            }
            return this;
        }
    }

}

/*
 * Holds one comic from a user's record list, copied field by field from a JSON object. cover gets
 * a _b thumbnail suffix and hcover is resolved against site_image; the other values are stored as
 * the server sent them.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class AlreadyComicBean {
    //漫画id
    public String comic_id;

    //漫画名
    public String name;

    public String cover;

    public String hcover;

    //所属用户id
    public String sina_user_id;
    //所属用户
    public String sina_nickname;
    //更新时间
    public String update_time;
    //最新章节id
    public String last_chapter_id;
    //章节数
    public String chapter_num;

    /**
     * Read as an int, unlike last_chapter_id, which is kept as a string.
     */
    public int history_chapter_id;

    public AlreadyComicBean(){
    }

    public AlreadyComicBean parse(JSONObject comic,String site_image){
        if (comic != null) {
            comic_id = comic.optString("comic_id");

            name = comic.optString("name");

            cover = comic.optString("cover");
            // cover is not prefixed with site_image, unlike hcover below.
            cover = ImageUrlUtils.replaceThumbSuffix(cover, "_b");

            hcover = comic.optString("hcover");
            hcover = ImageUrlUtils.prependBaseUrl(this.hcover, site_image);

            sina_user_id = comic.optString("sina_user_id");

            sina_nickname = comic.optString("sina_nickname");

            update_time = comic.optString("update_time");

            last_chapter_id = comic.optString("last_chapter_id");

            chapter_num = comic.optString("chapter_num");

            // optInt yields 0 when history_chapter_id is missing or not a number.
            history_chapter_id = comic.optInt("history_chapter_id");
        }
        return this;
    }
}

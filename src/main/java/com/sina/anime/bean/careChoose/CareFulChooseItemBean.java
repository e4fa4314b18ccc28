/*
 * Holds one recommended comic entry, filled in three steps by the list parser: comic fields first,
 * then author fields looked up by upload_aid, then the favorite flag looked up by user_id.
 */
package com.sina.anime.bean.careChoose;

import java.io.Serializable;

import org.json.JSONObject;

public class CareFulChooseItemBean implements Serializable {
    public String comic_id;
    public String comic_name;
    public String comic_type;
    public String comic_cover;
    public String upload_aid;
    //auther
    public String author_id;
    public String author_name;
    public String user_id;
    //isFav
    public boolean isFav;
    public boolean isRefresh;

    public CareFulChooseItemBean parseComic(JSONObject comicObject, String coverUrl) {
        if (comicObject != null) {
            comic_id = comicObject.optString("comic_id", "");
            comic_name = comicObject.optString("comic_name", "");
            comic_type = comicObject.optString("comic_type", "");
            String cover = comicObject.optString("comic_cover", "");
            // A relative cover gets the site base prepended, e.g. base "B/" and cover "x.jpg" give
            // "B/x.jpg"; empty covers and covers starting with http are kept as they are.
            comic_cover = (coverUrl != null && !cover.isEmpty() && !cover.startsWith("http"))
                    ? coverUrl + cover : cover;

            upload_aid = comicObject.optString("upload_aid", "");
        }
        return this;
    }

    public void parseAuther(JSONObject comicObject) {
        if (comicObject != null) {
            author_id = comicObject.optString("author_id", "");
            user_id = comicObject.optString("user_id", "");
            author_name = comicObject.optString("author_name", "");
        }
    }

    /**
     * Only ever sets isFav to true when a matching record exists; a null argument leaves the flag
     * unchanged, so it is never reset to false here.
     */
    public void parseIsFav(JSONObject comicObject) {
        if(comicObject != null){
            isFav= true;
        }
    }
}

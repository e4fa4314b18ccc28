/*
 * Holds one entry of an order response's comic_list, filled by parseComicJson; OrderRecordBean
 * builds one per key and OrderRecordItemBean copies its fields into each record.
 */
package com.sina.anime.bean.user;

import android.text.Html;

import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONObject;

public class OrderRecordComicBean {

    public String name;
    public long comic_id;
    public long sina_user_id;
    public String sina_nickname;
    public int copyright_audit;
    public int upload_type;
    public String cover;
    public String hcover;
    public int status;
    public long last_chapter_id;


    /**
     * Input that is not a JSONObject leaves every field at its default and still returns this
     * instance.
     */
    public OrderRecordComicBean parseComicJson(Object object, String siteimage) {
        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            name = data.optString("name");
            // A non-blank name is passed through Html.fromHtml so that entities and markup become
            // plain text.
            if (!UrlTextUtils.isBlankValue(name)) name = Html.fromHtml(name).toString();
            comic_id = data.optLong("comic_id");
            sina_user_id = data.optLong("sina_user_id");
            sina_nickname = data.optString("sina_nickname");
            copyright_audit = data.optInt("copyright_audit");
            upload_type = data.optInt("upload_type");
            cover = data.optString("cover");
            // The two images are normalised differently: cover gets the "_b" thumbnail suffix,
            // while hcover is prefixed with the site image base.
            cover = ImageUrlUtils.replaceThumbSuffix(cover, "_b");
            hcover = data.optString("hcover");
            hcover = ImageUrlUtils.prependBaseUrl(hcover,siteimage);
            status = data.optInt("status");
            last_chapter_id = data.optLong("last_chapter_id");

        }
        return this;
    }
}

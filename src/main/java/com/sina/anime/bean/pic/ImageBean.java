/*
 * Holds one image in three sizes: a base image plus large and thumbnail variants, each with a URL
 * and pixel size. It also carries view flags that the parse methods leave untouched. Four parse
 * methods fill it from differently shaped JSON. The plain and Weibo forms read the same keys, the
 * topic form reads middle/large/thumb keys and prefixes URLs with a site base, and the Weibo-image
 * form also takes ids. All four make missing large or thumbnail data fall back to the base image.
 */
package com.sina.anime.bean.pic;

import android.text.TextUtils;

import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageBean implements Serializable {
    /**
     * -1 marks a size that was never parsed. Any parse call on a non-null object overwrites it
     * with optInt, which yields 0 for a missing key.
     */
    public int width = -1;
    public int height = -1;

    public String img_url;

    public int large_width;
    public int large_height;
    public String large_img_url;

    public int thumb_width;
    public int thumb_height;
    public String thumb_img_url;

    //----------------------------------
    public String original_img_url;//原始图片链接
    //----------------------------------

    //是不是加载过图片
    public boolean isThumbLoaded = false;
    /**
     * The loading flags are view state only; no parse method sets or resets them.
     */
    public boolean isLargeLoaded = false;
    public boolean isFirstLoadingLargeImg = true;

    public String postId = "";
    public String image_id = "";
    public boolean isTopicImage = false;

    public String weiboId = "";


    /**
     * Fills the fields from a flat object; a null object leaves every field as it was. Example:
     * {"width":800,"height":600,"img_url":"u"} gives large and thumb both "u" at 800x600.
     */
    public void parse(JSONObject obj) {
        if (obj == null)
            return;
        width = obj.optInt("width");
        height = obj.optInt("height");
        img_url = obj.optString("img_url");
        img_url = TextUtils.isEmpty(img_url) ? "" : img_url;

        large_width = obj.optInt("large_width");
        large_height = obj.optInt("large_height");
        large_img_url = obj.optString("large_img_url");
        large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : large_img_url;

        // A size of 0, meaning the key was absent, is replaced by the base size, separately for
        // width and for height.
        large_width = large_width == 0 ? width : large_width;
        large_height = large_height == 0 ? height : large_height;

        thumb_width = obj.optInt("thumb_width");
        thumb_height = obj.optInt("thumb_height");
        thumb_img_url = obj.optString("thumb_img_url");
        thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : thumb_img_url;

        thumb_width = thumb_width == 0 ? width : thumb_width;
        thumb_height = thumb_height == 0 ? height : thumb_height;
    }




    //-----------------------解析微博图片---------------------------
    public ImageBean parseWeiBo(JSONObject obj) {
        // Uses the same keys and fallbacks as parse, but returns this so the call can be chained
        // after construction.
        if (obj != null) {
            width = obj.optInt("width");
            height = obj.optInt("height");
            img_url = obj.optString("img_url");
            img_url = TextUtils.isEmpty(img_url) ? "" : img_url;

            large_width = obj.optInt("large_width");
            large_height = obj.optInt("large_height");
            large_img_url = obj.optString("large_img_url");
            large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : large_img_url;

            large_width = large_width == 0 ? width : large_width;
            large_height = large_height == 0 ? height : large_height;

            thumb_width = obj.optInt("thumb_width");
            thumb_height = obj.optInt("thumb_height");
            thumb_img_url = obj.optString("thumb_img_url");
            thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : thumb_img_url;

            thumb_width = thumb_width == 0 ? width : thumb_width;
            thumb_height = thumb_height == 0 ? height : thumb_height;
        }
        return this;
    }



    /**
     * Reads a topic post image: the middle_img_* keys become the base image, and each non-empty
     * URL is run through ImageUrlUtils.prependBaseUrl with site_image. The fallbacks copy the
     * already prefixed img_url, so no URL is prefixed twice.
     */
    public ImageBean parseTopicImage(JSONObject obj, String site_image) {
        if (obj != null) {
            this.postId = obj.optString("post_id");
            this.image_id = obj.optString("image_id");

            // The width and height keys here carry the _img_ infix, unlike the keys read by the
            // other parse methods.
            width = obj.optInt("middle_img_width");
            height = obj.optInt("middle_img_height");
            img_url = obj.optString("middle_img_url");
            img_url = TextUtils.isEmpty(img_url) ? "" : ImageUrlUtils.prependBaseUrl(img_url, site_image);

            large_width = obj.optInt("large_img_width");
            large_height = obj.optInt("large_img_height");
            large_img_url = obj.optString("large_img_url");
            large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : ImageUrlUtils.prependBaseUrl(large_img_url, site_image);

            large_width = large_width == 0 ? width : large_width;
            large_height = large_height == 0 ? height : large_height;

            thumb_width = obj.optInt("thumb_img_width");
            thumb_height = obj.optInt("thumb_img_height");
            thumb_img_url = obj.optString("thumb_img_url");
            thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : ImageUrlUtils.prependBaseUrl(thumb_img_url, site_image);

            thumb_width = thumb_width == 0 ? width : thumb_width;
            thumb_height = thumb_height == 0 ? height : thumb_height;

            //原始图长连接
            original_img_url = obj.optString("original_img_url");
            // original_img_url gets no fallback and stays "" when the key is absent.
            original_img_url = TextUtils.isEmpty(original_img_url) ? "" : ImageUrlUtils.prependBaseUrl(original_img_url, site_image);

            // isTopicImage is recomputed on every call, so reparsing a bean can clear an earlier
            // true.
            if (UrlTextUtils.isBlankValue(img_url)) {//为空说明是链接图
                this.isTopicImage = true;
            } else {
                this.isTopicImage = false;
            }

        }
        return this;
    }

    /**
     * Reads a Weibo post image together with its image id and post id. Only img_url gets the
     * site_image prefix; large_img_url and thumb_img_url are stored as received, and fall back to
     * the prefixed img_url only when they are empty.
     */
    public ImageBean parseWeiboImage(JSONObject weiboImageJsonItem, String site_image) {
        if (weiboImageJsonItem != null) {
            image_id = weiboImageJsonItem.optString("img_id");
            weiboId = weiboImageJsonItem.optString("news_id");
            img_url = weiboImageJsonItem.optString("img_url");
            img_url = TextUtils.isEmpty(img_url) ? "" : ImageUrlUtils.prependBaseUrl(img_url, site_image);

            width = weiboImageJsonItem.optInt("width");
            height = weiboImageJsonItem.optInt("height");


            large_width = weiboImageJsonItem.optInt("large_width");
            large_height = weiboImageJsonItem.optInt("large_height");
            large_img_url = weiboImageJsonItem.optString("large_img_url");
            large_img_url = TextUtils.isEmpty(large_img_url) ? img_url : large_img_url;

            large_width = large_width == 0 ? width : large_width;
            large_height = large_height == 0 ? height : large_height;

            thumb_width = weiboImageJsonItem.optInt("thumb_width");
            thumb_height = weiboImageJsonItem.optInt("thumb_height");
            thumb_img_url = weiboImageJsonItem.optString("thumb_img_url");
            thumb_img_url = TextUtils.isEmpty(thumb_img_url) ? img_url : thumb_img_url;

            thumb_width = thumb_width == 0 ? width : thumb_width;
            thumb_height = thumb_height == 0 ? height : thumb_height;
        }
        return this;
    }

}

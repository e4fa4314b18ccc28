/*
 * Holds the detail data for one comic as read from several parts of a detail response. parseDetail
 * first delegates the comic object to parseComic, then adds statistics, the user's favorite and
 * reading-history state, the user's balance and the auto-buy status, each section only when its
 * JSON part is present. parseComic turns relative cover and avatar paths into full URLs with the
 * base addresses passed in. The display and type checks compare the parsed integer codes against
 * 2.
 */
package com.sina.anime.bean.comic;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicBean implements Serializable {
    public String site_image;//图片基地址
    public String comic_id = "";
    public String comic_name = "";
    /**
     * Defaults to 1 and is overwritten from directory_display; isLinearDisplay checks for 2.
     */
    public int directoryDisplay = 1;
    /**
     * 是否是连载中或者是完结
     */
    public boolean is_end;
    /**
     * 作品简介
     */
    public String description;
    /**
     * 作品更新日期
     */
    public String update_time;

    /**
     * 连载最新一话
     */
    public int chapter_num = 0;
    public long click_num = 0;
    public long favorite_num = 0;
    public long comment_num = 0;
    public long credit_ticket_num;

    /**
     * 封面地址
     */
    public String cover;
    public String hcover;
    /**
     * 默认价格
     */
    public String chapter_default_price;
    /**
     * Vcoin价格数值
     */
    public int chapter_default_vcoin;

    public int cover_display;

    /**
     * 作品类型，2 为 kol漫画
     */
    public int comic_type;
    /**
     * 是否收藏此作品
     */
    public boolean isFavComic;
    public HistoryBean mHistoryBean;

    public int upload_type;

    //自动购买的状态
    public String autobuy_status;

    //我的余额
    public int user_total_vcoin;

    //uploader
    public String sina_user_id;
    public String sina_object_id;
    public String sina_nickname;
    public String user_avatar;

    /**
     * Stays -1 until parseComic runs; afterwards optInt gives 0 when topic_id is missing.
     */
    public int topicId = -1;

    public ComicBean() {
    }

    public ComicBean parseDetail(JSONObject comicObject,
                                 JSONObject statObject,
                                 JSONObject userObject,
                                 JSONArray chapterArray,
                                 String cover,
                                 String hcover,
                                 JSONObject object) throws Exception {
        // The hcover base address doubles as site_image for later image paths.
        this.site_image = hcover;
        parseComic(comicObject, cover, hcover);

        if (statObject != null) {
            click_num = statObject.optLong("click_num");
            favorite_num = statObject.optLong("favorite_num");
            comment_num = statObject.optLong("comment_num");
            credit_ticket_num = statObject.optLong("credit_ticket_num", 0);
        }
        /**
         * 用户相关
         */
        if (userObject != null && chapterArray != null) {
            // Any value other than exactly "no", including the empty string optString returns for
            // a missing key, marks the comic as favorited.
            String is_fav_comic = userObject.optString("is_fav_comic");
            if (is_fav_comic == null || "no".equals(is_fav_comic)) {
                isFavComic = false;
            } else {
                isFavComic = true;
            }

            // A read_history object from the server is parsed against the chapter list; otherwise
            // a logged-out user falls back to the locally stored history for this comic_id, and a
            // logged-in user keeps none.
            Object historyObj = userObject.opt("read_history");
            if (historyObj instanceof JSONObject) {
                mHistoryBean = new HistoryBean().parse(historyObj, comic_id, chapterArray);
            } else {
                if (!AccountHelper.isLoggedIn()) {
                    mHistoryBean = HistoryBean.findWithComicId(comic_id);
                }
            }
        }
        if (userObject != null) {
            user_total_vcoin = userObject.optInt("user_total_vcoin");
            // Also stores the balance through AccountHelper, not only on this bean.
            AccountHelper.setUserTotalVcoin(user_total_vcoin);
        }

        if (object != null) {
            autobuy_status = object.optString("autobuy_status");
        } else {
            autobuy_status = "3";
        }

        return this;
    }

    public ComicBean parseComic(JSONObject comicObject, String cover, String hcover) throws Exception {
        if (comicObject != null) {
            comic_id = comicObject.optString("comic_id", "");
            comic_name = comicObject.optString("name", "");
            if (!TextUtils.isEmpty(comic_name)) {
                comic_name = Html.fromHtml(comic_name).toString();
            }
            chapter_num = comicObject.optInt("chapter_num");
            comic_type = comicObject.optInt("comic_type");
            // Only the integer 1 means ended; a missing key defaults to 0 and counts as not ended.
            is_end = comicObject.optInt("is_end", 0) == 1;
            description = comicObject.optString("description", "");
            update_time = comicObject.optString("update_time", "");

            // The cover path is first passed through replaceThumbSuffix with "_b", then gets the
            // cover base address prepended.
            String replaceCoverSufix = ImageUrlUtils.replaceThumbSuffix(comicObject.optString("cover", ""), "_b");
            this.cover = ImageUrlUtils.prependBaseUrl(replaceCoverSufix, cover);

            String replaced = comicObject.optString("hcover");
            this.hcover = ImageUrlUtils.prependBaseUrl(replaced, hcover);
            cover_display = comicObject.optInt("cover_display", 1);
            directoryDisplay = comicObject.optInt("directory_display", 1);

            upload_type = comicObject.optInt("upload_type");
            sina_user_id = comicObject.optString("sina_user_id", "");
            sina_object_id = comicObject.optString("sina_object_id");
            sina_nickname = comicObject.optString("sina_nickname", "");
            // Nicknames that UrlTextUtils judges blank are cleared to an empty string.
            if(UrlTextUtils.isBlankValue(sina_nickname)){
                sina_nickname = "";
            }
            user_avatar = comicObject.optString("user_avatar", "");
            // Avatars that already contain http are kept; others get the hcover base address
            // prepended.
            if(!user_avatar.contains("http")){
                user_avatar = ImageUrlUtils.prependBaseUrl(user_avatar, hcover);
            }
            chapter_default_price = comicObject.optString("chapter_default_price", "");
            chapter_default_vcoin = comicObject.optInt("chapter_default_vcoin");
            topicId = comicObject.optInt("topic_id");
        }
        return this;
    }

    public boolean isLinearDisplay() {
        return directoryDisplay == 2;
    }

    public boolean isHCoverDisplay() {
        return cover_display == 2;
    }

    public boolean isKolComic() {
        return comic_type == 2;
    }

    public void setHCoverDisplay() {
        cover_display = 2;
    }
}

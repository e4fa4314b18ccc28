/*
 * Holds one comic list row stored through Sugar ORM and fills itself from several server shapes.
 * parse reads a comic object plus optional latest-chapter and history objects. parseHome reads a
 * flatter object with comic_-prefixed keys. parseChapter(NewChapterBean, NewChapterBean) and
 * parseSinaName patch fields afterwards. Each parser writes into this same instance, and absent
 * JSON keys become empty strings or zero through optString and optLong.
 */
package com.sina.anime.db;

import android.text.Html;
import android.text.TextUtils;

import com.orm.SugarRecord;
import com.sina.anime.bean.home.NewChapterBean;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FavListBean extends SugarRecord implements Serializable {
    public String chapter_num;
    public String comic_id;
    public String copyright_audit;
    public String cover;
    public String hcover;
    public String name;
    public String last_chapter_id;
    public long create_time;
    public long update_time;
    public String chapter_id;
    /**
     * Defaults to empty, so when no chapter object is given the name is an empty string rather
     * than null.
     */
    public String chapter_name = "";
    public String sina_nickname;
    public String sina_user_id;
    public String upload_type;
    public String history_chapter_id;
    public String history_chapter_name = "";
    public long history_create_time;
    /**
     * Set true when the JSON comic_type is 2, by both parseComic and parseHome.
     */
    public boolean isShowWeiBoTag;
    private boolean isShowUpdate, isSelect, isShowSelect;

    public boolean isShowUpdate() {
        return isShowUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        isShowUpdate = showUpdate;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    /**
     * comicObject must not be null because parseComic reads from it directly; chapterObject and
     * historyObject may be null, and then their fields keep their current values.
     */
    public FavListBean parse(JSONObject comicObject, JSONObject chapterObject, JSONObject historyObject, String coverUrlBase, String hcoverUrlBase) {
        parseComic(comicObject, coverUrlBase, hcoverUrlBase);
        parseChapter(chapterObject);
        parseHistoryChapter(historyObject);
        return this;
    }

    private void parseHistoryChapter(JSONObject historyObject) {
        if (historyObject != null) {
            history_chapter_id = historyObject.optString("chapter_id");
            history_chapter_name = historyObject.optString("chapter_name");
            history_create_time = historyObject.optLong("create_time");
        }
    }

    /**
     * The cover goes through two steps: the base URL is prepended, then
     * ImageUrlUtils.replaceThumbSuffix is applied with "_b". hcover only gets its own base. The
     * name is HTML-unescaped only when non-empty, so "A&amp;B" becomes "A&B".
     */
    private void parseComic(JSONObject comicObject, String coverUrlBase, String hcoverUrlBase) {
        chapter_num = comicObject.optString("chapter_num");
        comic_id = comicObject.optString("comic_id");
        copyright_audit = comicObject.optString("copyright_audit");
        cover = comicObject.optString("cover");
        cover = ImageUrlUtils.prependBaseUrl(cover, coverUrlBase);
        cover = ImageUrlUtils.replaceThumbSuffix(cover, "_b");
        hcover = comicObject.optString("hcover");
        hcover = ImageUrlUtils.prependBaseUrl(hcover, hcoverUrlBase);
        last_chapter_id = comicObject.optString("last_chapter_id");
        name = comicObject.optString("name");
        if (!TextUtils.isEmpty(name)) {
            name = Html.fromHtml(name).toString();
        }
        sina_nickname = comicObject.optString("sina_nickname");
        sina_user_id = comicObject.optString("sina_user_id");
        update_time = comicObject.optLong("update_time");
        upload_type = comicObject.optString("upload_type");
        isShowWeiBoTag = comicObject.optInt("comic_type") == 2;
    }

    private void parseChapter(JSONObject chapterObject) {
        if (chapterObject != null) {
            chapter_id = chapterObject.optString("chapter_id");
            chapter_name = chapterObject.optString("chapter_name");
            create_time = chapterObject.optLong("create_time");
        }
    }

    /**
     * Both cover and hcover use the one coverUrlBase. Unlike parseComic, the name is not
     * HTML-unescaped. A null object returns this unchanged.
     */
    public FavListBean parseHome(JSONObject jsonObject, String coverUrlBase) {
        if (jsonObject != null) {
            comic_id = jsonObject.optString("comic_id");
            name = jsonObject.optString("comic_name");
            cover = jsonObject.optString("comic_cover");
            cover = ImageUrlUtils.prependBaseUrl(cover, coverUrlBase);
            hcover = jsonObject.optString("comic_hcover");
            hcover = ImageUrlUtils.prependBaseUrl(hcover, coverUrlBase);
            update_time = jsonObject.optLong("update_time");
            isShowWeiBoTag = jsonObject.optInt("comic_type") == 2;
            chapter_num = jsonObject.optString("chapter_num");//更新至哪话
            last_chapter_id = jsonObject.optString("last_chapter_id");
            history_chapter_id = jsonObject.optString("history_chapter_id");
        }
        return this;
    }

    /**
     * From chapterHistory only the name is taken, so history_chapter_id keeps whatever parse or
     * parseHome set; a null argument leaves its fields as they were.
     */
    public void parseChapter(NewChapterBean chapterNow, NewChapterBean chapterHistory) {
        if (chapterNow != null) {
            chapter_name = chapterNow.chapterName;
            chapter_id = chapterNow.chapterId;
        }
        if (chapterHistory != null) {
            history_chapter_name = chapterHistory.chapterName;
        }
    }

    /**
     * Values that UrlTextUtils.isBlankValue reports as blank are stored as an empty string;
     * anything else is stored as given.
     */
    public void parseSinaName(String nickname) {
        if (UrlTextUtils.isBlankValue(nickname)) {
            sina_nickname = "";
        } else {
            sina_nickname = nickname;
        }
    }
}

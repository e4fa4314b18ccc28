/*
 * Builds a list-item view of a comic from JSON in two shapes: parse takes a comic object with
 * separate last-chapter, history-chapter and category inputs, while parseHome reads a flat
 * home-feed item. Cover paths are passed through UrlUtils.prependBaseUrl with image base URLs.
 * findLocalHistory can then replace the history fields from the local database when no account is
 * logged in.
 */
package com.sina.anime.bean.comic;

import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicItemBean implements Serializable {
    public String comic_id;
    public String comic_name;
    public String comic_cover;
    public String comic_hcover;
    public int chapterNum;//章节数
    public String update_time;

    public String last_chapter_name;
    public String last_chapter_id;
    public int comicType;

    public String history_chapter_name;
    public String history_chapter_id;

    public String new_chapter_time;
    public String sina_nickname;//漫画作者的微博账号名称

    public List<CateBean> mCateBeans = new ArrayList<>();

    /**
     * comic_id is required: getString throws if it is missing, and the exception reaches the
     * caller. All other fields are optional.
     */
    public ComicItemBean parse(JSONObject comic, JSONObject lastChapter, JSONObject historyChapter, JSONArray cateList,
                               String site_image, String site_hcover) throws Exception {

        this.comic_id = comic.getString("comic_id");

        this.comic_name = comic.optString("comic_name");
        // The second read uses the first as its fallback, so "name" wins when both keys exist.
        // Example: {"comic_name":"Y"} gives Y, and {"comic_name":"Y","name":"X"} gives X. Covers
        // follow the same pattern with "cover" and "hcover".
        this.comic_name = comic.optString("name", comic_name);

        this.comic_cover = comic.optString("comic_cover");
        this.comic_cover = comic.optString("cover", comic_cover);
        this.comic_cover = UrlUtils.prependBaseUrl(comic_cover, site_image);
        this.comic_hcover = comic.optString("comic_hcover");
        this.comic_hcover = comic.optString("hcover", comic_hcover);
        // The horizontal cover uses its own base, site_hcover, while the regular cover uses
        // site_image.
        this.comic_hcover = UrlUtils.prependBaseUrl(comic_hcover, site_hcover);

        this.update_time = comic.optString("update_time");
        this.new_chapter_time = comic.optString("new_chapter_time");

        this.sina_nickname = comic.optString("sina_nickname");

        // A null chapter object leaves the matching fields null.
        if (lastChapter != null) {
            this.last_chapter_name = lastChapter.optString("chapter_name");
            this.last_chapter_id = lastChapter.optString("chapter_id");
        }

        if (historyChapter != null) {
            this.history_chapter_name = historyChapter.optString("chapter_name");
            this.history_chapter_id = historyChapter.optString("chapter_id");
        }

        parseCate(cateList);
        return this;
    }

    /**
     * One CateBean is appended for each array position, and null entries are passed on as they are
     * rather than skipped. Entries are added to any already in mCateBeans.
     */
    private void parseCate(JSONArray jcateList) {
        if (jcateList != null && jcateList.length() > 0) {
            CateBean mCateBean;
            for (int i = 0; i < jcateList.length(); i++) {
                mCateBean = new CateBean().parse(jcateList.optJSONObject(i));
                mCateBeans.add(mCateBean);
            }
        }
    }

    /**
     * Only used when logged out: a local HistoryBean with the same comic_id overwrites the history
     * fields, while logged-in users keep the server values. comic_id must be parsed first.
     */
    public void findLocalHistory() {
        if (!AccountHelper.isLoggedIn()) {
            HistoryBean localHistory = HistoryBean.findWithComicId(this.comic_id);
            if (localHistory != null) {
                this.history_chapter_name = localHistory.chapter_name;
                this.history_chapter_id = localHistory.chapter_id;
            }
        }
    }

    /**
     * A null input returns the bean unchanged. Both covers use site_image as their base, and the
     * last chapter name is not set by this path.
     */
    public ComicItemBean parseHome(JSONObject comicItemObject, String site_image) {
        if (comicItemObject != null) {
            this.comic_id = comicItemObject.optString("comic_id");
            this.comic_name = comicItemObject.optString("comic_name");
            this.comic_cover = comicItemObject.optString("comic_cover");
            this.comic_cover = UrlUtils.prependBaseUrl(comic_cover, site_image);
            this.comic_hcover = comicItemObject.optString("comic_hcover");
            this.comic_hcover = UrlUtils.prependBaseUrl(comic_hcover, site_image);
            this.update_time = comicItemObject.optString("update_time");

            this.comicType = comicItemObject.optInt("comic_type");
            this.chapterNum = comicItemObject.optInt("chapter_num");
            this.last_chapter_id = comicItemObject.optString("last_chapter_id");
        }

        return this;
    }
}

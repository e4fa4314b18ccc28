/*
 * Parses the reading-history response and records each listed comic's newest chapter in the local
 * update-icon store. The class plays two roles: the instance parse is called on collects rows in
 * readHistoryList, and each row is a new BrowsingBean filled by the private parseJson. For each
 * data row the comic comes from comic_list and both the read chapter and the newest chapter come
 * from chapter_list. A row without a matching comic is skipped entirely.
 */
package com.sina.anime.bean.user;

import android.text.Html;
import android.text.TextUtils;

import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.ui.action.UpdateIconHelper;
import com.sina.anime.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class BrowsingBean implements Parser<BrowsingBean> {
    public String comic_id;
    public String hcover;
    public String name;
    public long update_time;
    public String copyright_audit;
    public String sina_user_id;
    public String sina_nickname;
    public String cover;
    public String history_chapter_name;
    public long history_chapter_id;
    public long history_chapter_time;
    public String last_chapter_name;
    public long last_chapter_id;
    /**
     * Filled only on the list-holding instance; the row instances leave it empty.
     */
    public List<BrowsingBean> readHistoryList = new ArrayList<>();

    public BrowsingBean() {
    }

    @Override
    public BrowsingBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONArray array = jsonObject.optJSONArray("data");
            JSONObject comic_list = jsonObject.optJSONObject("comic_list");
            JSONObject chapter_list = jsonObject.optJSONObject("chapter_list");
            String site_cover = jsonObject.optString("site_cover");
            String site_image = jsonObject.optString("site_image");
            // data, comic_list and chapter_list must all be present, or the list stays empty even
            // when data has rows.
            if (array != null && comic_list != null && chapter_list != null) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = array.optJSONObject(i);
                        if (row != null) {
                            String comicId = row.optString("comic_id");
                            JSONObject comic = comic_list.optJSONObject(comicId);
                            if (comic != null) {
                                // The row's chapter_id selects the chapter the user read; if
                                // chapter_list lacks it, parseJson gets null and the history id
                                // and name keep their defaults.
                                JSONObject chapter = chapter_list.optJSONObject(row.optString("chapter_id"));
                                String lastChapterId = comic.optString("last_chapter_id");
                                JSONObject lastChapter = chapter_list.optJSONObject(lastChapterId);
                                BrowsingBean browsingBean = new BrowsingBean().parseJson(row, comic, chapter, lastChapter, site_cover, site_image);
                                // Badge rule: if the stored newest chapter differs from the
                                // current one and the badge was not yet shown, it turns on.
                                // Otherwise the stored flag is copied. Example: stored 10, not
                                // shown, now 12 gives true; stored 12, now 12 keeps the stored
                                // flag.
                                // An empty last_chapter_id skips the badge record; the comic is still listed.
                                if (!lastChapterId.isEmpty()) {
                                    // The stored icon list is reloaded for every row, so a record
                                    // saved for an earlier row in this loop is seen by later rows.
                                    List<UpdateIconBean> storedIcons = UpdateIconHelper.loadAll();
                                    // Long.valueOf throws NumberFormatException for a non-numeric
                                    // comic_id or last_chapter_id; nothing catches it here, so it
                                    // leaves parse.
                                    UpdateIconBean updateIconBean = new UpdateIconBean(Long.valueOf(comicId), Long.valueOf(lastChapterId));
                                    if (storedIcons != null && !storedIcons.isEmpty()) {
                                        for (int j = 0; j < storedIcons.size(); j++) {
                                            // When the comic matches and its chapter is unchanged,
                                            // the stored flag is copied and the scan goes on, so a
                                            // later matching record can still change it.
                                            if (storedIcons.get(j).comicId == updateIconBean.comicId) {
                                                if (storedIcons.get(j).lastChapterId != updateIconBean.lastChapterId && !storedIcons.get(j).isShowUpdate) {
                                                    updateIconBean.isShowUpdate = true;
                                                    break;
                                                } else {
                                                    updateIconBean.isShowUpdate = storedIcons.get(j).isShowUpdate;
                                                }
                                            }
                                        }
                                    }
                                    // A record is also saved for a comic with no earlier record;
                                    // its flag then keeps whatever value the UpdateIconBean
                                    // constructor gave it.
                                    updateIconBean.save();
                                }
                                // The row is listed whether or not a badge record was written.
                                readHistoryList.add(browsingBean);
                            }
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Fills this row instance from the comic, its read chapter and its newest chapter. comic must
     * be non-null, while either chapter may be null.
     */
    private BrowsingBean parseJson(JSONObject object, JSONObject comic, JSONObject history_chapter, JSONObject last_chapter,
                                   String site_cover, String site_image) {
        comic_id = comic.optString("comic_id");
        copyright_audit = comic.optString("copyright_audit");
        cover = comic.optString("cover");
        // cover is resolved against site_cover and then gets the _b suffix; hcover uses site_image
        // instead.
        cover = ImageUrlUtils.prependBaseUrl(this.cover, site_cover);
        cover = ImageUrlUtils.replaceThumbSuffix(cover, "_b");
        hcover = comic.optString("hcover");
        hcover = ImageUrlUtils.prependBaseUrl(this.hcover, site_image);
        update_time = comic.optInt("update_time");
        sina_nickname = comic.optString("sina_nickname");
        sina_user_id = comic.optString("sina_user_id");
        name = comic.optString("name");
        if (!TextUtils.isEmpty(name)) {
            // Html.fromHtml turns markup and entities in the name into plain text; for example, an
            // escaped ampersand becomes &.
            name = Html.fromHtml(name).toString();
        }
        if (history_chapter != null) {
            history_chapter_id = history_chapter.optLong("chapter_id");
            history_chapter_name = history_chapter.optString("chapter_name");
        }
        // The read time comes from the history row itself, so it is set even when the chapter
        // lookup found nothing.
        history_chapter_time = object.optLong("create_time");

        if (last_chapter != null) {
            last_chapter_id = last_chapter.optLong("chapter_id");
            last_chapter_name = last_chapter.optString("chapter_name");
        }
        return this;
    }
}

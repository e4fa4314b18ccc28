/*
 * Parses the followed-works list and keeps the local update-icon store in step with it. Each data
 * row names a comic_id that is looked up in comic. That comic's last_chapter_id picks its newest
 * chapter from new_chapter, and its history_chapter_id picks the read chapter from
 * history_chapter. All three go to FavListBean.parse with site_cover and site_image, and the
 * result is appended to favList in row order after its icon record is written.
 */
package com.sina.anime.bean.user;

import com.sina.anime.db.FavListBean;
import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.ui.action.UpdateIconHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FocusWorksBean  implements Parser<FocusWorksBean> {

    public List<FavListBean> favList = new ArrayList<>();

    @Override
    public FocusWorksBean parse(Object object, Object... extras) throws Exception {
        if (object != null && object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            JSONObject comic_list = jsonObject.optJSONObject("comic");
            JSONObject new_chapter_list = jsonObject.optJSONObject("new_chapter");
            JSONObject history_chapter_list = jsonObject.optJSONObject("history_chapter");
            String site_cover = jsonObject.optString("site_cover");
            String siteImage = jsonObject.optString("site_image");
            JSONArray array = jsonObject.optJSONArray("data");
            // Both data and comic must be present. new_chapter and history_chapter are optional;
            // when one is absent, the matching chapter argument is null.
            if (array != null && comic_list != null) {
                if (array.length() > 0){
                    for (int i = 0; i < array.length(); i++){
                        JSONObject row = array.optJSONObject(i);
                        if (row != null){
                            String comic_id = row.optString("comic_id");
                            JSONObject comic = comic_list.optJSONObject(comic_id);
                            // A row whose comic id has no entry in comic is dropped.
                            if (comic != null){
                                String last_chapter_id = comic.optString("last_chapter_id");
                                String history_chapter_id = comic.optString("history_chapter_id");
                                JSONObject chapter = null;
                                if (new_chapter_list != null){
                                    chapter = new_chapter_list.optJSONObject(last_chapter_id);
                                }
                                JSONObject history_chapter = null;
                                if (history_chapter_list != null){
                                    history_chapter = history_chapter_list.optJSONObject(history_chapter_id);
                                }
                                // The icon check below reads comic_id and last_chapter_id back
                                // from the FavListBean, so it uses the values FavListBean.parse
                                // stored, not the raw comic's.
                                FavListBean favListBean = new FavListBean().parse(comic, chapter,history_chapter, site_cover, siteImage);
                                // An empty last_chapter_id skips the update icon record; the comic is
                                // still listed.
                                if (!favListBean.last_chapter_id.isEmpty()){
                                    // The stored list is reloaded for each comic, so records saved
                                    // for earlier rows in this loop count as stored for later
                                    // rows.
                                    List<UpdateIconBean> storedIcons = UpdateIconHelper.loadAll();
                                    // Long.valueOf throws for non-numeric ids; nothing catches it
                                    // here, so it ends the parse.
                                    UpdateIconBean updateIconBean = new UpdateIconBean(Long.valueOf(favListBean.comic_id), Long.valueOf(favListBean.last_chapter_id));
                                    if (storedIcons != null && ! storedIcons.isEmpty()){
                                        for (int j = 0; j < storedIcons.size(); j++){
                                            if (storedIcons.get(j).comicId == updateIconBean.comicId){
                                                // A changed newest chapter whose badge was not yet
                                                // shown sets the flag and stops the scan. For
                                                // example, stored chapter 5 not shown and new
                                                // chapter 7 gives true, while stored 7 and new 7
                                                // copies the stored flag, true or false.
                                                if (storedIcons.get(j).lastChapterId != updateIconBean.lastChapterId && ! storedIcons.get(j).isShowUpdate){
                                                    updateIconBean.isShowUpdate = true;
                                                    break;
                                                }else {
                                                    updateIconBean.isShowUpdate = storedIcons.get(j).isShowUpdate;
                                                }
                                            }
                                        }
                                    }
                                    // A record is saved for every listed comic with a last chapter id,
                                    // including ones with no earlier record.
                                    updateIconBean.save();
                                }
                                // The comic is listed even when no icon record was written.
                                favList.add(favListBean);
                            }
                        }
                    }
                }
            }
        }
        return this;
    }
}

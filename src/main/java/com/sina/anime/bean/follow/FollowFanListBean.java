/*
 * Parses a page of followed comics into ComicItemBean objects. Each data entry is joined with its
 * comic record, latest chapter, reading-history chapter and categories from side maps. For each
 * comic with a latest chapter id, the stored update-icon record is also written through
 * UpdateIconHelper and UpdateIconBean.save, so parsing writes to storage. Each item then loads its
 * local history.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.ui.action.UpdateIconHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class FollowFanListBean implements Parser<FollowFanListBean> {
    public int rows_total;
    public int rows_num;//回复数量
    public int page_num;
    public int page_total;
    public List<ComicItemBean> mDataList = new ArrayList<>();

    @Override
    public FollowFanListBean parse(Object response, Object... data) throws Exception {
        if (response != null && response instanceof JSONObject) {
            JSONObject dataObj = (JSONObject) response;
            rows_total = dataObj.optInt("rows_total");
            rows_num = dataObj.optInt("rows_num");   //回复数量
            page_num = dataObj.optInt("page_num");
            page_total = dataObj.optInt("page_total");
            String siteCover = dataObj.optString("site_cover");
            String siteImage = dataObj.optString("site_image");

            JSONArray dataArray = dataObj.optJSONArray("data");

            JSONObject comicMap = dataObj.optJSONObject("comic");
            JSONObject historyChapterMap = dataObj.optJSONObject("history_chapter");
            JSONObject newChapterList = dataObj.optJSONObject("new_chapter");
            JSONObject cateList = dataObj.optJSONObject("cate_list");

            // Each entry is handled inside its own try. A failure such as a non-object entry, a
            // missing id, a comic missing from the comic map, an absent comic map, or a
            // non-numeric id drops only that entry and is swallowed silently.
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    try {
                        JSONObject objItem = dataArray.getJSONObject(i);
                        // The type may arrive as "comic" or as "2"; all other types are skipped.
                        if ("comic".equals(objItem.optString("type")) || "2".equals(objItem.optString("type"))) {
                            String comicId = objItem.getString("id");
                            JSONObject comicJson = comicMap.getJSONObject(comicId);
                            String last_chapter_id = comicJson.optString("last_chapter_id", "");
                            String history_chapter_id = comicJson.optString("history_chapter_id", "");

                            JSONObject lastChapterObj = newChapterList != null ? newChapterList.optJSONObject(last_chapter_id) : null;
                            JSONObject historyChapterObj = historyChapterMap != null ? historyChapterMap.optJSONObject(history_chapter_id) : null;
                            JSONArray categoryObj = cateList != null ? cateList.optJSONArray(comicId) : null;
                            ComicItemBean comicItemBean = new ComicItemBean();
                            comicItemBean = comicItemBean.parse(comicJson, lastChapterObj, historyChapterObj, categoryObj, siteCover, siteImage);

                            // An empty last_chapter_id skips the update icon record; the comic is
                            // still listed.
                            if (!last_chapter_id.isEmpty()) {
                                // The stored records are reloaded for every comic, and the new
                                // record starts with the current latest chapter. If a stored
                                // record for the same comic has a different chapter and is not
                                // already showing the badge, the badge is turned on and the scan
                                // stops; otherwise the stored flag is copied. For example, stored
                                // chapter 10 with no badge and new chapter 11 gives isShowUpdate
                                // true, while stored chapter 11 keeps the stored flag.
                                List<UpdateIconBean> updateIconBeanList = UpdateIconHelper.loadAll();
                                UpdateIconBean updateIconBean = new UpdateIconBean(Long.valueOf(comicId), Long.valueOf(last_chapter_id));

                                if (updateIconBeanList != null && !updateIconBeanList.isEmpty()) {
                                    for (int j = 0; j < updateIconBeanList.size(); j++) {
                                        if (updateIconBeanList.get(j).comicId == updateIconBean.comicId) {
                                            if (updateIconBeanList.get(j).lastChapterId != updateIconBean.lastChapterId) {
                                                if (!updateIconBeanList.get(j).isShowUpdate) {
                                                    updateIconBean.isShowUpdate = true;
                                                    break;
                                                }
                                            }
                                            updateIconBean.isShowUpdate = updateIconBeanList.get(j).isShowUpdate;
                                        }
                                    }
                                }
                                updateIconBean.save();
                            }
                            // Runs for every listed comic, whether or not an update record was
                            // written.
                            comicItemBean.findLocalHistory();
                            mDataList.add(comicItemBean);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        return this;
    }
}

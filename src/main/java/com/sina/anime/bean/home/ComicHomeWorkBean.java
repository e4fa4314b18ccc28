/*
 * Parses a paged works response into FavListBean entries. It reads the paging counts first, then
 * indexes 'comic_author_list', 'new_chapter' and 'history_chapter' by key. Each 'data' element
 * becomes a FavListBean that is joined to its latest chapter, its history chapter and a nickname
 * through those maps. The maps must be complete before the data loop, and works keeps the order of
 * 'data'.
 */
package com.sina.anime.bean.home;

import com.sina.anime.db.FavListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class ComicHomeWorkBean implements Parser<ComicHomeWorkBean> {

    public int rowsTotal;
    public int pageNum;

    public int pageTotal;
    public int rowsNum;

    /**
     * parse appends to this list and never clears it.
     */
    public List<FavListBean> works = new ArrayList();

    @Override
    public ComicHomeWorkBean parse(Object obj, Object... extend) throws Exception {
        if (obj == null || !(obj instanceof JSONObject)) {
            return this;
        }

        JSONObject jsonObject = (JSONObject) obj;

        pageNum = jsonObject.optInt("page_num");
        rowsNum = jsonObject.optInt("rows_num");
        pageTotal = jsonObject.optInt("page_total");
        rowsTotal = jsonObject.optInt("rows_total");

        JSONArray dataJSONArray = jsonObject.optJSONArray("data");

        JSONObject newChapterJsonObject = jsonObject.optJSONObject("new_chapter");
        JSONObject comicAuthorListJsonObject = jsonObject.optJSONObject("comic_author_list");
        JSONObject historyChapterJsonObject = jsonObject.optJSONObject("history_chapter");

        String sinaImage = jsonObject.optString("site_image");
        Map<String, String> newComicAuthorMap = null;
        // Maps each key to the 'sina_nickname' of its entry; the data loop looks these up by the
        // bean's comic_id.
        if (comicAuthorListJsonObject != null) {
            newComicAuthorMap = new HashMap<>(16);
            Iterator keyIterator = comicAuthorListJsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject itemJson = comicAuthorListJsonObject.optJSONObject(key);
                newComicAuthorMap.put(key, itemJson.optString("sina_nickname"));
            }
        }

        // Both chapter sections parse every entry into a NewChapterBean under its section key. A
        // value that is not an object still gives a NewChapterBean with default fields, because
        // NewChapterBean.parse accepts null.
        Map<String, NewChapterBean> newChapterBeanMap = null;
        if (newChapterJsonObject != null) {
            newChapterBeanMap = new HashMap<>(16);
            Iterator keyIterator = newChapterJsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject chapterJson = newChapterJsonObject.optJSONObject(key);
                NewChapterBean newChapterBean = new NewChapterBean().parse(chapterJson);
                newChapterBeanMap.put(key, newChapterBean);
            }
        }

        Map<String, NewChapterBean> historyChapterBeanMap = null;
        if (historyChapterJsonObject != null) {
            historyChapterBeanMap = new HashMap<>(16);
            Iterator keyIterator = historyChapterJsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                JSONObject chapterJson = historyChapterJsonObject.optJSONObject(key);
                NewChapterBean newChapterBean = new NewChapterBean().parse(chapterJson);
                historyChapterBeanMap.put(key, newChapterBean);
            }
        }
        if (dataJSONArray != null) {
            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject favJson = dataJSONArray.optJSONObject(i);
                // The 'site_image' string read above is handed to parseHome together with each
                // element.
                FavListBean favListBean = new FavListBean().parseHome(favJson, sinaImage);
                // The chapter ids are read from the bean after parseHome, so parseHome must run
                // first. A missing section or id passes null for that chapter; e.g.
                // last_chapter_id "12" picks the entry "12" of newChapterBeanMap.
                favListBean.parseChapter(newChapterBeanMap == null ? null : newChapterBeanMap.get(favListBean.last_chapter_id),
                        historyChapterBeanMap == null ? null : historyChapterBeanMap.get(favListBean.history_chapter_id));
                favListBean.parseSinaName(newComicAuthorMap == null ? null : newComicAuthorMap.get(favListBean.comic_id));
                works.add(favListBean);
            }
        }

        return this;
    }
}

/*
 * Turns a paged feed response into a list of picture items. parse reads the paging counts and
 * turns each keyed side section ('pic', 'pic_num', 'pic_zan_list', 'author_list',
 * 'author_fav_list' and others) into a map by key. It then walks the 'data' array in order. For
 * each entry whose click_type marks a picture, it builds a PicItemBean from the 'pic' object under
 * its object_id and adds counts, like state, author and author-follow state from the other maps.
 * All side maps are built before the data walk, which only reads them, and the results are
 * appended to followList.
 */
package com.sina.anime.bean.follow;

import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

/**
 * parse fills this same instance and returns it, so one call yields the populated bean.
 */
public class HotPictureListBean implements Parser<HotPictureListBean> {
    public int rows_total;
    public int rows_num;
    public int page_num;
    public int page_total;
    /**
     * Holds PicItemBean objects only, in the order of 'data'; parse appends without clearing, so a
     * second parse on the same instance adds to the earlier items.
     */
    public List<Object> followList = new ArrayList<Object>();

    @Override
    public HotPictureListBean parse(Object obj, Object... extend) throws Exception {
        // Any input that is not a JSONObject, including null, returns the bean untouched with zero
        // counts and an empty list.
        if (obj == null || !(obj instanceof JSONObject)) {
            return this;
        }
        JSONObject jsonObject = (JSONObject) obj;
        // optInt gives 0 for a missing or non-numeric key, so absent paging fields read as 0
        // instead of throwing.
        rows_total = jsonObject.optInt("rows_total");
        rows_num = jsonObject.optInt("rows_num");
        page_num = jsonObject.optInt("page_num");
        page_total = jsonObject.optInt("page_total");
        jsonObject.optString("site_cover");
        jsonObject.optString("site_image");
        JSONArray dataJsonArray = jsonObject.optJSONArray("data");
        JSONObject comicJsonObject = jsonObject.optJSONObject("comic");
        JSONObject comicNumJsonObject = jsonObject.optJSONObject("comic_num");
        JSONObject comicZanJsonObject = jsonObject.optJSONObject("comic_zan_list");
        JSONObject historyChapterJsonObject = jsonObject.optJSONObject("history_chapter");
        JSONObject newChapterJsonObject = jsonObject.optJSONObject("new_chapter");
        JSONObject sinaListJsonObject = jsonObject.optJSONObject("sina_user_list");
        JSONObject comicFavListJsonObject = jsonObject.optJSONObject("comic_fav_list");

        JSONObject picJsonObject = jsonObject.optJSONObject("pic");
        JSONObject picNumJsonObject = jsonObject.optJSONObject("pic_num");
        JSONObject picZanJsonObject = jsonObject.optJSONObject("pic_zan_list");
        JSONObject authorJsonObject = jsonObject.optJSONObject("author_list");
        JSONObject authorFavListJsonObject = jsonObject.optJSONObject("author_fav_list");
        JSONObject cateListJsonObject = jsonObject.optJSONObject("cate_list");

        // Each keyed section becomes a map from its key to the nested object. A key whose value is
        // not an object maps to null, and an absent section leaves the whole map null, which the
        // later lookups check before use.
        Map<String, Object> comicMap = null;
        if (comicJsonObject != null) {
            comicMap = new HashMap<>();
            Iterator iterator = comicJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = comicJsonObject.optJSONObject(key);
                comicMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> comicNumMap = null;
        if (comicNumJsonObject != null) {
            comicNumMap = new HashMap<>();
            Iterator iterator = comicNumJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = comicNumJsonObject.optJSONObject(key);
                comicNumMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> comicZanMap = null;
        if (comicZanJsonObject != null) {
            comicZanMap = new HashMap<>();
            Iterator iterator = comicZanJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = comicZanJsonObject.optJSONObject(key);
                comicZanMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> historyChapterMap = null;
        if (historyChapterJsonObject != null) {
            historyChapterMap = new HashMap<>();
            Iterator iterator = historyChapterJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = historyChapterJsonObject.optJSONObject(key);
                historyChapterMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> newChapterMap = null;
        if (newChapterJsonObject != null) {
            newChapterMap = new HashMap<>();
            Iterator iterator = newChapterJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = newChapterJsonObject.optJSONObject(key);
                newChapterMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> sinaListMap = null;
        if (sinaListJsonObject != null) {
            sinaListMap = new HashMap<>();
            Iterator iterator = sinaListJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = sinaListJsonObject.optJSONObject(key);
                sinaListMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> comicFavListMap = null;
        if (comicFavListJsonObject != null) {
            comicFavListMap = new HashMap<>();
            Iterator iterator = comicFavListJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = comicFavListJsonObject.optJSONObject(key);
                comicFavListMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> picMap = null;
        if (picJsonObject != null) {
            picMap = new HashMap<>();
            Iterator iterator = picJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = picJsonObject.optJSONObject(key);
                picMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> picNumMap = null;
        if (picNumJsonObject != null) {
            picNumMap = new HashMap<>();
            Iterator iterator = picNumJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = picNumJsonObject.optJSONObject(key);
                picNumMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> picZanMap = null;
        if (picZanJsonObject != null) {
            picZanMap = new HashMap<>();
            Iterator iterator = picZanJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = picZanJsonObject.optJSONObject(key);
                picZanMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> authorMap = null;
        if (authorJsonObject != null) {
            authorMap = new HashMap<>();
            Iterator iterator = authorJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = authorJsonObject.optJSONObject(key);
                authorMap.put(key, itemJsonObject);
            }
        }

        Map<String, Object> authorFavListMap = null;
        if (authorFavListJsonObject != null) {
            authorFavListMap = new HashMap<>();
            Iterator iterator = authorFavListJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject itemJsonObject = authorFavListJsonObject.optJSONObject(key);
                authorFavListMap.put(key, itemJsonObject);
            }
        }

        // 'cate_list' is handled differently: each key holds an array, which is parsed element by
        // element into a list of CateBean kept under that key.
        Map<String, Object> cateMap = null;
        if (cateListJsonObject != null) {
            cateMap = new HashMap<>(16);
            Iterator iterator = cateListJsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONArray itemJsonArray = cateListJsonObject.optJSONArray(key);
                List<CateBean> cateBeans = new ArrayList<>();
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    cateBeans.add(new CateBean().parse(itemJsonArray.optJSONObject(i)));
                }
                cateMap.put(key, cateBeans);
            }
        }

        // An absent or empty 'data' array adds nothing to followList.
        if (dataJsonArray != null && dataJsonArray.length() > 0) {
            boolean isShowComicHeader = false;
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject itemJsonObject = dataJsonArray.optJSONObject(i);

                if (itemJsonObject != null) {

                    // Only the first element decides. If index 0 is a non-null object with both
                    // object_id and click_type, every later element is examined. Otherwise the
                    // flag stays false and all elements are skipped, leaving followList empty;
                    // e.g. data [{"id":1}, {"object_id":"7","click_type":"pic"}] yields no items.
                    if (i == 0 && itemJsonObject.has("object_id") && itemJsonObject.has("click_type")) {
                        isShowComicHeader = true;
                    }

                    if (!isShowComicHeader) {
                        continue;
                    }

                    String object_id = itemJsonObject.optString("object_id");
                    String click_type = itemJsonObject.optString("click_type");

                    // An entry is skipped when UrlTextUtils.isBlankValue reports its object_id or
                    // click_type as blank.
                    if (UrlTextUtils.isBlankValue(object_id) || UrlTextUtils.isBlankValue(click_type)) {
                        continue;
                    }
                    // Both click_type values lead to the same picture handling; an entry with any
                    // other type is passed over without adding anything.
                    if ("pic".equals(click_type) || "16".equals(click_type)) {
                        JSONObject itemPicJsonObject = null;
                        if (picMap != null) {
                            itemPicJsonObject = (JSONObject) picMap.get(object_id);
                        }
                        // A picture id with no matching object in 'pic', or no 'pic' section at
                        // all, is dropped, so every added item has its base fields from that
                        // object. E.g. object_id "7" with pic {"8":{...}} adds nothing.
                        if (itemPicJsonObject == null) {
                            continue;
                        }
                        PicItemBean picItemBean = new PicItemBean();
                        // Base fields are parsed first; the later calls add counts, like state and
                        // author data onto this same bean.
                        picItemBean.parse(itemPicJsonObject);

                        // The counts entry may be missing for this id, in which case null is
                        // handed to parseNum.
                        if (picNumMap != null) {
                            JSONObject itemPicNumJsonObject = (JSONObject) picNumMap.get(object_id);
                            picItemBean.parseNum(itemPicNumJsonObject);
                        }

                        // The check on the JSON section also guards picZanMap, because that map is
                        // built exactly when the section is present.
                        if (picZanJsonObject != null) {
                            JSONObject itemPicZanJsonObject = (JSONObject) picZanMap.get(object_id);
                            picItemBean.parseIsZan(itemPicZanJsonObject);
                        }

                        // The author lookup uses author_id as set by parse above; a blank
                        // author_id skips the author details.
                        if (!UrlTextUtils.isBlankValue(picItemBean.author_id)) {
                            if (authorMap != null) {
                                JSONObject itemAuthorJsonObject = (JSONObject) authorMap.get(picItemBean.author_id);
                                picItemBean.parseAuthor(itemAuthorJsonObject);
                            }
                        }

                        if (isShowComicHeader && authorFavListMap != null) {
                            // Follow state for the author is looked up by the same author_id, even
                            // when that id is blank.
                            JSONObject itemAuthorListJsonObject = (JSONObject) authorFavListMap.get(picItemBean.author_id);
                            picItemBean.parseIsFavAuthor(itemAuthorListJsonObject);
                        }
                        // Reached only after a picture object was found, so followList gains one
                        // PicItemBean per usable data entry.
                        followList.add(picItemBean);
                    }
                }
            }
        }
        return this;
    }
}

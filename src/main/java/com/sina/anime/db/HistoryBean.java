/*
 * Stores one reading position per comic in a Sugar ORM table with a unique COMIC_ID column: a
 * chapter id and name plus a zero-based page. parse builds a position from server JSON, save
 * writes a new record, and the static helpers look up or delete rows by COMIC_ID.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryBean extends SugarRecord implements Serializable {
    @Column(name = "COMIC_ID", unique = true)
    public String comic_id;

    @Column(name = "CHAPTER_ID")
    public String chapter_id;

    public String chapter_name;
    public int current_page;

    public HistoryBean() {
    }

    public HistoryBean(String comic_id, String chapter_id, String chapter_name, int current_page) {
        this.comic_id = comic_id;
        this.chapter_id = chapter_id;
        this.chapter_name = chapter_name;
        this.current_page = current_page;
    }

    /**
     * Returns null unless object is a JSONObject, chapter_list is non-empty and some entry's
     * chapter_id matches; comic_id, chapter_id and current_page are already overwritten before
     * that search. image_no is treated as one-based, so 5 becomes page 4 while 0 stays 0. Entries
     * that throw JSONException are skipped. chapter_list must not be null.
     */
    public HistoryBean parse(Object object, String comic_id, JSONArray chapter_list) {
        if (object instanceof JSONObject && chapter_list.length() > 0) {
            JSONObject jsonObject = (JSONObject) object;
            this.comic_id = comic_id;
            this.chapter_id = jsonObject.optString("chapter_id");
            this.current_page = jsonObject.optInt("image_no");
            if (current_page > 0) {
                current_page--;
            }
            for (int index = 0; index < chapter_list.length(); index++) {
                try {
                    JSONObject chapterObject = chapter_list.getJSONObject(index);
                    if (chapterObject.optString("chapter_id", "").equals(chapter_id)) {
                        chapter_name = chapterObject.getString("chapter_name");
                        return this;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh record with no id, so save() writes it as a new row rather than updating one
     * that was loaded.
     */
    public static void save(String comic_id, String chapter_id, String chapter_name, int currentPage) {

        HistoryBean historyBean = new HistoryBean();
        historyBean.comic_id = comic_id;
        historyBean.chapter_id = chapter_id;
        historyBean.chapter_name = chapter_name;
        historyBean.current_page = currentPage;
        historyBean.save();
    }

    /**
     * Returns the first row whose COMIC_ID matches, or null when there is none.
     */
    public static HistoryBean findWithComicId(String comic_id) {
        List<HistoryBean> beanList = find(HistoryBean.class,
                "COMIC_ID=?", comic_id);
        if (beanList != null && !beanList.isEmpty()) {
            return beanList.get(0);
        } else {
            return null;
        }
    }

    public static void deleteWithComicId(String comic_id) {
        deleteAll(HistoryBean.class, "COMIC_ID=?", comic_id);
    }
}

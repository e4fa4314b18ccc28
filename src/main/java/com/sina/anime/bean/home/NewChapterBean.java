/*
 * Reads chapter_id, chapter_name and create_time from a JSON object; on null input parse leaves
 * the defaults and still returns this.
 */
package com.sina.anime.bean.home;

import org.json.JSONObject;

public class NewChapterBean {
    public String chapterId;
    public String chapterName;
    public long createTime;

    public NewChapterBean parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            chapterId = jsonObject.optString("chapter_id");
            chapterName = jsonObject.optString("chapter_name");
            createTime = jsonObject.optLong("create_time");
        }
        return this;
    }
}

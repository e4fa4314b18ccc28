/*
 * Builds reader Section entries, one per chapter image, from server JSON, and maps them to the
 * table named by @Table.
 */
package com.sina.anime.db;

import android.text.TextUtils;

import com.orm.dsl.Table;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.comic.messages.Section;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "C")
public class SectionBean extends Section {
    private Long id = null;

    /**
     * chapterObject must be a JSONObject, or the cast throws ClassCastException. The webp URL is
     * used only when it starts with "http"; otherwise mobileImgUrl is taken. Either way
     * ImageUrlUtils.addImageVersion is applied. A width or height of zero or less, including a
     * missing key, is replaced by ScreenUtils.a().
     */
    public SectionBean parse(int position, String chapterId, Object chapterObject) throws JSONException {
        JSONObject imageObject = (JSONObject) chapterObject;
        this.position = position;
        image_id = imageObject.optString("image_id");
        chapter_id = chapterId;
        url = imageObject.optString("mobileWebpImgUrl");
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            url = imageObject.optString("mobileImgUrl");
        }
        url = ImageUrlUtils.addImageVersion(url);
        width = imageObject.optInt("mobileImgWidth");
        height = imageObject.optInt("mobileImgHeight");
        if (width <= 0) {
            width = ScreenUtils.a();
        }
        if (height <= 0) {
            height = ScreenUtils.a();
        }
        originalWidth = imageObject.optInt("newImgWidth");
        originalHeight = imageObject.optInt("newImgHeight");
        return this;
    }

    /**
     * Returns a separate section for chapterId with fixed values: size 1 by 1, position 0, and the
     * id and URL strings shown. The receiver itself is not changed.
     */
    public SectionBean newInstance(String chapterId) {
        SectionBean sectionBean = new SectionBean();
        sectionBean.image_id = "-1";
        sectionBean.url = "null";
        sectionBean.width = 1;
        sectionBean.height = 1;
        sectionBean.originalWidth = 1;
        sectionBean.originalHeight = 1;
        sectionBean.position = 0;
        sectionBean.chapter_id = chapterId;
        return sectionBean;
    }
}

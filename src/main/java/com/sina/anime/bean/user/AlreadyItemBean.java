/*
 * Flattens an AlreadyComicBean and its matching chapter record into the few values a list row
 * shows.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.UrlTextUtils;

public class AlreadyItemBean {
    public String comicId;
    public String name;
    public String hcover;
    public String cover;
    public String sinaNickname;
    public String chapterName;

    public AlreadyItemBean() {

    }

    public AlreadyItemBean parseItem(AlreadyComicBean comic, OrderRecordChapterBean chapter) {
        if (comic != null) {
            comicId = comic.comic_id;
            name = comic.name;
            hcover = comic.hcover;
            cover = comic.cover;
            sinaNickname = comic.sina_nickname;
            // With a non-null comic, a missing chapter or a blank chapter name leaves chapterName
            // empty rather than null. With a null comic no field is set, whatever the chapter.
            if (chapter != null && !UrlTextUtils.isBlankValue(chapter.chapter_name)) {
                chapterName = chapter.chapter_name;
            } else {
                chapterName = "";
            }
        }
        return this;
    }
}

/*
 * Builds the three text lines of a chapter list header: serial status, chapter count, and the date
 * of the chapter at the head of the current ordering.
 */
package com.sina.anime.bean.comic;

import java.text.SimpleDateFormat;

public class ChapterHeaderBean {
    public String text1;//连载中（/已完结）
    public String text2;//（共N话）
    public String text3;//日期：yyyy/MM/dd

    private boolean isDesc;

    public ChapterHeaderBean(String t1, String t2, String t3) {
        text1 = t1;
        text2 = t2;
        text3 = t3;
    }

    public ChapterHeaderBean(ComicDetailBean bean) {
        // Leaves all three texts null when the detail or its comic or chapter list is missing.
        if (bean == null || bean.mComic == null || bean.mChapterArray == null) return;

        text1 = bean.mComic.is_end ? "已完结" : "连载中";
        text2 = "(共" + bean.mChapterArray.size() + "话)";

        ChapterBean chapterBean = null;
        if (!bean.mChapterArray.isEmpty()) {
            if (bean.isDefaultDesc) {
                chapterBean = bean.mChapterArray.get(0);
            } else {
                chapterBean = bean.mChapterArray.get(bean.mChapterArray.size() - 1);
            }
        }
        if (chapterBean != null) {
            long createTime = chapterBean.create_time;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            // create_time is in seconds, so it is scaled to milliseconds before formatting in the
            // default time zone.
            String format = simpleDateFormat.format(createTime * 1000);
            text3 = format;
        }
    }

}

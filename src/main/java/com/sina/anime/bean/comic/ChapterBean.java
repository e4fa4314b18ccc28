/*
 * Builds a reader chapter from one JSON chapter object, adding pay and lock state from a PayStatus
 * and download state from the local chapter table. parse fills the base Chapter fields, derives
 * needPay and needLock, then calls checkDownLoad, whose result overrides both flags in the
 * needPay() and needLock() getters. Equality is by chapter_id only.
 */
package com.sina.anime.bean.comic;

import android.text.Html;
import android.text.TextUtils;

import com.orm.dsl.Ignore;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.widget.dao.DaoManager;
import com.sina.app.comicreader.comic.messages.Chapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterBean extends Chapter {
    public boolean isNew;
    @Ignore
    private boolean needPay = false;
    @Ignore
    private boolean needLock = false;

    @Ignore
    public boolean isDownloaded = false;//默认没有下载
    @Ignore
    public boolean isClickSelect = false;//是否点击的章节
    @Ignore
    public boolean isAddToDownload = false;//点击的加入下载
    @Ignore
    public boolean isSelected = false;//选择的章节列表中选择的章节
    @Ignore
    public String price;//该章节付费价格

    //需要多少零钱
    public int chapter_pay_vcoin;


    public ChapterBean parse(Object jsonObject, String comicId, PayStatus payStatus, int vcoin) throws JSONException {
        JSONObject object;
        if (jsonObject instanceof JSONObject) {
            object = (JSONObject) jsonObject;
            price = object.optString("chapter_pay_price");
            chapter_pay_vcoin = object.optInt("chapter_pay_vcoin");

            // getString throws JSONException when chapter_id is missing, so a chapter without an
            // id fails the whole parse.
            chapter_id = object.getString("chapter_id");
            chapter_name = object.optString("chapter_name");
            if (!TextUtils.isEmpty(chapter_name)) {
                chapter_name = Html.fromHtml(chapter_name).toString();
            }
            String isNewStr = object.optString("is_new");
            isNew = isNewStr != null && "Yes".equalsIgnoreCase(isNewStr);
            image_num = object.optInt("image_num");
            // A missing create_time defaults to the current time in seconds, the unit
            // ChapterHeaderBean multiplies by 1000.
            create_time = object.optLong("create_time", System.currentTimeMillis() / 1000);
            this.comic_id = object.optString("comic_id");

            if (comicId != null) {
                this.comic_id = comicId;
            }
            //付费
            if (payStatus != null) {
                // needLock is true when PayStatus asks to add a lock, otherwise it follows
                // needPay; with no PayStatus both stay false.
                needPay = !payStatus.hasChapterPermission(chapter_id);
                needLock = payStatus.isAddLock(chapter_id) ? true : needPay;
            }
            checkDownLoad();
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof ChapterBean) {
            if (chapter_id.equals(((ChapterBean) obj).chapter_id))
                return true;
        }
        return false;
    }

    /**
     * Any stored ChapterEntry means the chapter was queued for download; isDownloaded then mirrors
     * whether that entry is finished.
     */
    public void checkDownLoad() {
        ChapterEntry chapterEntry = DaoManager.queryChapterById(chapter_id);
        if (chapterEntry != null) {
            isAddToDownload = true;
            isDownloaded = chapterEntry.isFinish();
        }
    }

    public boolean needPay() {
        // A finished download reports no payment needed, whatever the parsed pay state.
        return isDownloaded ? false : needPay;
    }

    public boolean needLock() {
        return isDownloaded ? false : needLock;
    }

    public void setPayed() {
        this.needPay = false;
        this.needLock = false;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }
}

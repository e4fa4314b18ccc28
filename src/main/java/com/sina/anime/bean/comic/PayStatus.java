/*
 * Holds a comic's read and purchase state parsed from the "is_allow_read" object and answers
 * chapter permission and lock questions. isCharge gates the checks: when payStatus is not "2",
 * every chapter is permitted and none is locked. Otherwise permission comes from isRead or from
 * membership in the try-read or bought chapter sets. pay adds ids to the bought set, so later
 * checks reflect a purchase without reparsing.
 */
package com.sina.anime.bean.comic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayStatus implements Serializable {

    //付费状态 2需要付费
    public String payStatus;
    //整本购买的价格
    public String comicPrice;
    //章节付费的价格
    public String chapterPrice;
    //是否显示 整本购买
    public boolean isShowComicPay;
    //是否显示 选择购买
    public boolean isShowChapterPay;
    //is_chapter_read 是否为 1
    private boolean isRead = true;

    private String readType;

    private String sinaUserId;

    /**
     * 图标状态，如 lock
     */
    private ArrayList<String> iconTypeList;

    /**
     * 订单状态 order_status
     */
    private String orderStatus;

    /**
     * 已经购买的章节 chapter_id_arr
     */
    private Set<String> chapterOrderIdList = new HashSet<>();

    /**
     * 可以试读的章节 try_read_chapters
     */
    private Set<String> tryReadChaptersList = new HashSet<>();


    /**
     * A lock needs a charging comic, "lock" among the icon types, and a chapter that is neither
     * bought nor a try-read chapter. isRead is not checked here. Example: charging, icons
     * ["lock"], isRead true and chapter not bought gives a lock, while hasChapterPermission still
     * returns true.
     */
    public boolean isAddLock(String chapterId) {
        return isCharge() && iconTypeList != null && iconTypeList.size() > 0 && iconTypeList.contains("lock")
                && !chapterOrderIdList.contains(chapterId)
                && !tryReadChaptersList.contains(chapterId);
    }

    public boolean isCharge() {
        return payStatus != null && "2".equals(payStatus);
    }

    /**
     * Comic-level access: true for a free comic, or when is_chapter_read was "1".
     */
    public boolean hasComicPermission() {
        return !isCharge() || isRead;
    }

    /**
     * 是否有该章节的阅读权限
     */
    public boolean hasChapterPermission(String chapterId) {
        // Any one of four conditions grants access: a free comic, comic-wide read rights, a
        // try-read chapter, or a bought chapter.
        return !isCharge()
                || isRead
                || ((tryReadChaptersList != null && tryReadChaptersList.contains(chapterId)))
                || (chapterOrderIdList != null && chapterOrderIdList.contains(chapterId));
    }

    public boolean isTryReadChapter(String chapterId) {
        return (tryReadChaptersList != null && tryReadChaptersList.size() > 0
                && tryReadChaptersList.contains(chapterId));
    }


    /**
     * Merges into the current state: chapter ids are added to the existing sets, so ids from an
     * earlier parse or from pay stay. isRead defaults to true but is set on each non-null parse,
     * so a missing is_chapter_read makes it false. payStatus changes only when a "comic" object is
     * present, so without one a new instance stays non-charging.
     */
    public PayStatus parse(JSONObject jpay) {
        if (jpay != null) {
            String is_read = jpay.optString("is_chapter_read");
            isRead = is_read != null && "1".equals(is_read);
            readType = jpay.optString("read_type");
            sinaUserId = jpay.optString("sina_user_id");

            JSONObject chapterJSON = jpay.optJSONObject("chapter");
            if (chapterJSON != null) {//按照章节付费情况
                chapterPrice = chapterJSON.optString("current_chapter_price");
                String chapter_buy = chapterJSON.optString("chapter_buy");
                // The chapter purchase option is shown only when chapter_buy is "2".
                isShowChapterPay = "2".equals(chapter_buy);
            }

            JSONObject orderChapterObject = jpay.optJSONObject("chapter_order");
            if (orderChapterObject != null) {
                JSONArray orderChapterList = orderChapterObject.optJSONArray("chapter_id_arr");
                if (orderChapterList != null && orderChapterList.length() > 0) {
                    if (chapterOrderIdList == null) {
                        chapterOrderIdList = new HashSet<>();
                    }

                    for (int i = 0; i < orderChapterList.length(); i++) {
                        chapterOrderIdList.add(orderChapterList.optString(i));
                    }
                }
            }


            JSONObject comicJSON = jpay.optJSONObject("comic");
            if (comicJSON != null) {
                comicPrice = comicJSON.optString("pay_price");
                payStatus = comicJSON.optString("pay_status");
                String comic_buy = comicJSON.optString("comic_buy");
                // The whole-comic purchase option is shown only when comic_buy is "2".
                isShowComicPay = "2".equals(comic_buy);

                Object icon_type = comicJSON.opt("icon_type");
                JSONArray jarray;

                // The icon list is replaced, not merged, when icon_type is an array; otherwise the
                // previous list, possibly null, is kept.
                if (icon_type != null && icon_type instanceof JSONArray) {
                    jarray = (JSONArray) icon_type;
                    iconTypeList = new ArrayList<>();
                    for (int i = 0; i < jarray.length(); i++) {
                        iconTypeList.add(jarray.optString(i));
                    }
                }

                Object try_read_chapters = comicJSON.opt("try_read_chapters");
                if (try_read_chapters != null && try_read_chapters instanceof JSONArray) {
                    jarray = (JSONArray) try_read_chapters;

                    if (jarray == null) {
                        tryReadChaptersList = new HashSet<>();
                    }

                    for (int i = 0; i < jarray.length(); i++) {
                        tryReadChaptersList.add(jarray.optString(i));
                    }
                }
            }

            JSONObject orderJSON = jpay.optJSONObject("comic_order");
            if (orderJSON != null) {
                orderStatus = orderJSON.optString("order_status");
            }
        }

        return this;
    }

    /**
     * objectId must be non-null and holds chapter ids joined by "|". Example: "7|8" adds "7" and
     * "8" to the bought set; ids already present are ignored by the set.
     */
    public void pay(String objectId) {
        String[] objectIdArray = objectId.split("\\|");
        if (objectIdArray != null && objectIdArray.length > 0) {
            for (String item : objectIdArray) {
                chapterOrderIdList.add(item);
            }
        }
    }
}

/*
 * Turns one order record into a display row by joining it with the comic and chapter maps built by
 * OrderRecordBean. For chapter orders it looks up the chapter by order_obj_id, using the first id
 * if several are separated by "|". It then looks up the comic by that chapter's comic_id and
 * builds chapterText from the chapter name. Other order types look up the comic directly by
 * order_obj_id. Any missing id, map or lookup makes parse return null, which the caller drops.
 */
package com.sina.anime.bean.user;

import com.sina.anime.utils.UrlTextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderRecordItemBean {


    /**
     * Returns this on success, or unchanged with defaults when the input is not a JSONObject. It
     * returns null when the record cannot be resolved. Payment fields are filled before any
     * lookup.
     */
    public OrderRecordItemBean parse(Object object, HashMap<String, OrderRecordComicBean> comicList,
                                     HashMap<String, OrderRecordChapterBean> chapterList) {
        if (object != null && object instanceof JSONObject) {
            JSONObject data = (JSONObject) object;
            userId = data.optLong("user_id");
            orderType = data.optString("order_type");
            orderId = data.optString("order_obj_id");
            payPrice = data.optString("pay_price");
            payVcoin = data.optString("pay_vcoin");
            payType = data.optInt("pay_type");
            payTime = data.optLong("pay_time");

            if ("chapter".equals(orderType)) {
                if (UrlTextUtils.isBlankValue(orderId)) return null;
                if (orderId.contains("|")) {
                    // split takes a regex, so the pipe is escaped. For example, "101|102|103"
                    // gives three ids: chapter 101 supplies the name and the count is 3.
                    String[] chapterCounts = orderId.split("\\|");
                    if (chapterList == null) return null;
                    // If the split yields no elements, the record is returned with payment fields
                    // only and no comic or chapter data.
                    if (chapterCounts.length > 0) {
                        String firstOrderChapterId = chapterCounts[0];
                        if (!UrlTextUtils.isBlankValue(firstOrderChapterId)) {
                            if (comicList != null) {
                                if (chapterList.get(firstOrderChapterId) != null) {
                                    // Chapter comic_id is a long but comic_list keys are strings,
                                    // so it is converted before the lookup.
                                    if (comicList.get(String.valueOf(chapterList.get(firstOrderChapterId).comic_id)) != null) {
                                        parseComicJson(comicList.get(String.valueOf(chapterList.get(firstOrderChapterId).comic_id)));
                                        parseChapterLsJson(chapterList.get(firstOrderChapterId).chapter_name, chapterCounts.length);
                                    } else return null;
                                } else return null;
                            } else return null;
                        } else return null;
                    }
                } else {
                    if (comicList != null && chapterList != null) {
                        if (chapterList.get(orderId) != null) {
                            if (comicList.get(String.valueOf(chapterList.get(orderId).comic_id)) != null) {
                                parseComicJson(comicList.get(String.valueOf(chapterList.get(orderId).comic_id)));
                                // -1 marks a single-chapter order, so chapterText is just the
                                // chapter name.
                                parseChapterLsJson(String.valueOf(chapterList.get(orderId).chapter_name), -1);
                            } else return null;
                        } else return null;
                    } else return null;
                }

            } else {
                // For non-chapter orders order_obj_id is itself the comic key.
                if (comicList != null && comicList.get(String.valueOf(orderId)) != null) {
                    parseComicJson(comicList.get(String.valueOf(orderId)));
                } else return null;
            }
        }
        return this;
    }

    private void parseComicJson(OrderRecordComicBean bean) {
        if (bean != null) {
            name = bean.name;
            comicId = bean.comic_id;
            sina_user_id = bean.sina_user_id;
            sina_nickname = bean.sina_nickname;
            copyright_audit = bean.copyright_audit;
            uploadType = bean.upload_type;
            cover = bean.cover;
            hcover = bean.hcover;
            status = bean.status;
            lastChapterId = bean.last_chapter_id;
        }
    }

    /**
     * With a count, the text reads "<name>等3个章节" for three chapters. With -1 it is the bare name.
     * A blank name leaves chapterText null.
     */
    private void parseChapterLsJson(String orderName, int count) {
        if (!UrlTextUtils.isBlankValue(orderName)) {
            if (-1 != count)
                chapterText = orderName + "等" + count + "个章节";
            else chapterText = orderName;
        }
    }

    /**
     * Copied straight from the order record.
     */
    public long   userId;
    public String orderType;
    public String orderId;
    public String payPrice;
    public String payVcoin;
    public int    payType;
    public long   payTime;

    /**
     * Copied from the matched OrderRecordComicBean by parseComicJson.
     */
    public String name;
    public long   comicId;
    public long   sina_user_id;
    public String sina_nickname;
    public int    copyright_audit;
    public int    uploadType;
    public String cover;
    public String hcover;
    public int    status;
    public long   lastChapterId;
    public String chapterText;
}

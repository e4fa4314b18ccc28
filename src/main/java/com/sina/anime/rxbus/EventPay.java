/*
 * Serializable payment result event; receivers call isCurrentPage to accept only events for their
 * own comic and tag.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.comic.ComicDetailBean;

import java.io.Serializable;

/**
 * 漫币支付结果总线
 * Event of payment of Mobi
 */
public class EventPay implements Serializable {

    /**
     * These are the payStatus values, and isSuccess checks only for SUCCESS.
     */
    public static final int SUCCESS = 1, CANCEL = 2, ERROR = 3;
    // tag is used to determine which activity to receive the result
    public String tag;

    public String comicId;

    public String objectId;

    public int payStatus;

    public String autoBuyState;

    public EventPay(String tag, String comicId, String objectId, String autoBuy, int payStatus) {
        this.tag = tag;
        this.comicId = comicId;
        this.objectId = objectId;
        this.autoBuyState = autoBuy;
        this.payStatus = payStatus;
    }

    /**
     * Both arguments must be non-null and equal to the stored values; for example, comic "12" with
     * tag "read" matches only an event built with those two values.
     */
    public boolean isCurrentPage(String comicId, String tag) {
        return comicId != null && comicId.equals(this.comicId) && tag != null && tag.equals(this.tag);
    }

    public boolean isCurrentPage(ComicDetailBean comicDetail, String tag) {
        // A null detail never matches.
        if (comicDetail == null) {
            return false;
        }

        return isCurrentPage(comicDetail.mComic.comic_id, tag);
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

    public boolean isSuccess() {
        return payStatus == SUCCESS;
    }

}

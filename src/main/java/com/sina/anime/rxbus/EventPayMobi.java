package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

import java.io.Serializable;

/**
 * 漫币支付结果总线
 * Event of payment of Mobi
 */
public class EventPayMobi implements Serializable {

    public static final int SUCCESS = 1, CANCEL = 2, ERROR = 3;
    public int payStatus;

    // mTag is used to determine which activity to receive the result
    public String mTag;

    public EventPayMobi(int payStatus, String tag) {
        this.payStatus = payStatus;
        mTag = tag;
    }

    public boolean isCurrentPage(String tag) {
        return mTag != null && mTag.equals(tag);
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }
}

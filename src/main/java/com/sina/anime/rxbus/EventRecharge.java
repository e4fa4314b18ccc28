/*
 * Serializable recharge result event; eventType is one of the four codes below, and mobi holds the
 * recharged amount.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

import java.io.Serializable;

/**
 * 充值结果
 */
public class EventRecharge implements Serializable {

    public static final int RECHARGE_SUCCESS = 101;
    public static final int RECHARGE_SUCCESS_BUT_QUERY_FAILED = 102;
    public static final int RECHARGE_CANCEL = 103;
    public static final int RECHARGE_FAILED = 104;

    public int mobi;      //充值金额

    public int eventType;

    public EventRecharge(int eventType, int mobi) {
        this.mobi = mobi;
        this.eventType = eventType;
    }

    /**
     * With this constructor mobi keeps its default of 0.
     */
    public EventRecharge(int eventType) {
        this.eventType = eventType;
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}

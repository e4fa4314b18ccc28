/*
 * Serializable share result event; status equals SUCCESS (1) on success, and setObjectId returns
 * this so the shared object's id can be chained on.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

import java.io.Serializable;

/**
 * <p>
 * EventShare 分享结果事件
 * <p>
 */

public class EventShare implements Serializable {

    public static final int SUCCESS = 1;

    public String shareType;   // 分享类型

    public String id;     // 具体对象id

    public int status;      // 分享状态


    public EventShare(String shareType, int status) {
        this.status = status;
        this.shareType = shareType;
    }

    public EventShare setObjectId(String id) {
        this.id = id;
        return this;
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}

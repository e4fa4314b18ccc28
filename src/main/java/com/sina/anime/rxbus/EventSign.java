/*
 * Serializable sign-in result event; a status of 1 is SUCCESS.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

import java.io.Serializable;

public class EventSign implements Serializable {


    public static final int SUCCESS = 1;
    public int status;

    public EventSign(int status) {
        this.status = status;
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}

/*
 * Event with no payload; posting an instance is the whole signal.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

public class EventRefresh {

    public void post() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}

/*
 * Event that wraps one int; setValue returns this, so an instance can be built and posted in one
 * expression.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

public class EventValue {

    private int value;

    public int getValue() {
        return value;
    }

    public EventValue setValue(int value) {
        this.value = value;
        return this;
    }

    public void post() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }
}

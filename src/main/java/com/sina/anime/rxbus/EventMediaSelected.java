/*
 * Bus event that carries one selected MediaBean; post sends it on the application's RxBus.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.widget.media.selector.bean.MediaBean;

public class EventMediaSelected {

    private MediaBean media;

    public EventMediaSelected(MediaBean media) {
        this.media = media;
    }

    public MediaBean getMedia() {
        return media;
    }

    public void post() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}

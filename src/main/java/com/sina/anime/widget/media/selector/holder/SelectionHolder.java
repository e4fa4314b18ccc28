/*
 * Process-wide holder for the list of picked media, created lazily with double-checked locking.
 * setMedias stores the caller's list itself, and getMedias replaces a null list with a new empty
 * one, so callers never receive null.
 */
package com.sina.anime.widget.media.selector.holder;

import com.sina.anime.widget.media.selector.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：选择列表数据缓存处理
 */
public class SelectionHolder {

    private static SelectionHolder instance;
    private List<MediaBean> medias = new ArrayList<>();

    private SelectionHolder() {
    }

    public static SelectionHolder getInstance() {
        if (instance == null){
            synchronized (SelectionHolder.class){
                if (instance == null)
                    instance = new SelectionHolder();
            }
        }
        return instance;
    }

    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    public List<MediaBean> getMedias() {
        if (medias == null)
            medias = new ArrayList<>();
        return medias;
    }
}

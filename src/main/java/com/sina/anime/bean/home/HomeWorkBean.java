/*
 * Wraps comic items for the home feed; parse copies the given list and returns null when it is
 * empty, or throws on null.
 */
package com.sina.anime.bean.home;

import com.sina.anime.bean.comic.ComicItemBean;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkBean {
    public List<ComicItemBean> comicBeans = new ArrayList<>();

    public HomeWorkBean parse(List<ComicItemBean> comicBeansList) {

        comicBeans.addAll(comicBeansList);
        if (comicBeans == null || comicBeans.isEmpty()) {
            return null;
        }
        return this;
    }

}

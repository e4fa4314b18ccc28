/*
 * Holds the chapter action listener, comic id and page index as protected fields for subclasses of
 * this abstract item factory; the setters only store the values, with no checks.
 */
package com.sina.anime.ui.factory;

import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.ChapterBean;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public abstract class ChapterFactory<ITEM extends e> extends f<ITEM> {

    protected ItemActionListener<ChapterBean> chapterCallback;

    /**
     * Starts at 1 until setPageIndex replaces it.
     */
    protected int pageIndex=1;
    protected String comicId;

    public void setChapterCallback(ItemActionListener<ChapterBean> callback) {
        this.chapterCallback = callback;
    }

    public void setComicId(String comic_id){
        comicId=comic_id;
    }

    public void setPageIndex(int index){
       pageIndex=index;
    }

}

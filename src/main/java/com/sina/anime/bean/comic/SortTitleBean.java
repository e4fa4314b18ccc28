/*
 * Holds a title with a selected flag; put sets both and returns this, so it can be chained after
 * new.
 */
package com.sina.anime.bean.comic;

public class SortTitleBean {
    public String title;
    public boolean isSelect;

    public SortTitleBean put(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
        return this;
    }
}

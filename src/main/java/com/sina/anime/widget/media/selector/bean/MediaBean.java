package com.sina.anime.widget.media.selector.bean;

import java.io.Serializable;

/**
 * One image from the media store. sort is its place in the selection (-1 when not selected),
 * index its position in the grid, del marks a file that is no longer on disk.
 */
public class MediaBean implements Serializable {

    public String _id;
    public String path;
    public String displayName;
    public String title;
    public String type;

    private boolean checked;
    private int sort = -1;
    private int index;
    private boolean del;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    @Override
    public String toString() {
        return "MediaBean{_id='" + _id + "', path='" + path + "', displayName='" + displayName
                + "', title='" + title + "', type='" + type + "', checked=" + checked + ", sort=" + sort + "}";
    }
}

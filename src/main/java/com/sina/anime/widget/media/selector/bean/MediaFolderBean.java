/*
 * One album in the media picker: a name, a directory path and the images it holds, plus selection
 * state the UI can set. getCoverMedia returns the last image in the list, or null when there is
 * none.
 */
package com.sina.anime.widget.media.selector.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 说明：媒体数据转换成的 Folder 对象
 */
public class MediaFolderBean implements Serializable {

    public String name;
    public String path;
    /**
     * MediaLoader fills this list in query order, newest id first, so the cover is the entry with
     * the lowest id.
     */
    public ArrayList<MediaBean> medias = new ArrayList<>();
    public MediaBean getCoverMedia() {
        if (medias != null && medias.size() > 0)
            return medias.get(medias.size() - 1);
        return null;
    }

    private int checkedNum;
    private boolean isChecked;

    public int getCheckedNum() {
        return checkedNum;
    }

    public void setCheckedNum(int checkedNum) {
        this.checkedNum = checkedNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

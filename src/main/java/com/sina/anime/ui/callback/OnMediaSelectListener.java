/*
 * Media picker callback that receives the selected MediaBean list and, separately, count changes.
 */
package com.sina.anime.ui.callback;

import com.sina.anime.widget.media.selector.bean.MediaBean;

import java.util.List;

public interface OnMediaSelectListener {

    void onMediaSelected(List<MediaBean> mediaList);

    void onMediaCountChanged(int count);

}

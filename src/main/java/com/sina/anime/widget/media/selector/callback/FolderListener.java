/*
 * Callback that receives the album list once MediaLoader has finished parsing the media query.
 */
package com.sina.anime.widget.media.selector.callback;

import com.sina.anime.widget.media.selector.bean.MediaFolderBean;

import java.util.List;

public interface FolderListener {
    void onFoldersLoaded(List<MediaFolderBean> folders);
}

/*
 * Item action callback with delete, select, select-with-extra and report events, each given an id
 * and a position.
 */
package com.sina.anime.ui.callback;

public interface OnTrackListener {
    void onDelete(String id, int position);
    void onSelect(String id, int position);
    void onSelectWithExtra(String id, String extra, int position);
    void onReport(String id, int position);
}

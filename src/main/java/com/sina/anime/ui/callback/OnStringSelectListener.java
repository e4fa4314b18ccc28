/*
 * Callback delivering a selected string, passed in as durationId.
 */
package com.sina.anime.ui.callback;

public interface OnStringSelectListener {
    void onStringSelected(String durationId);
}

/*
 * Callback pair reporting that a view became shown or hidden.
 */
package com.sina.anime.ui.callback;

public interface ViewVisibilityListener {

    void onViewShown();

    void onViewHidden();

}

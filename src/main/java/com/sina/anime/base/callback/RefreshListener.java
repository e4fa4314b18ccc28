/*
 * Single callback that fires when a refresh is requested.
 */
package com.sina.anime.base.callback;

public interface RefreshListener {
    void onRefresh();
}

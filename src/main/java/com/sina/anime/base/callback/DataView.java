/*
 * Implemented by a list view to show refreshing, show an empty state and report whether more data
 * exists.
 */
package com.sina.anime.base.callback;

public interface DataView {
    void setRefreshing(boolean refreshing);
    void showEmpty();
    boolean hasMore();
}

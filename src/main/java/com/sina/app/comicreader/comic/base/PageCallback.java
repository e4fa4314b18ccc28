/*
 * Callbacks to a page host: loading status and errors, whether more can be loaded at either end,
 * sections loaded, prepended or appended, retry, scroll reaching an edge, scrolling on or off, and
 * load or page start and end.
 */
package com.sina.app.comicreader.comic.base;

import com.sina.app.comicreader.comic.messages.Section;

import java.util.List;

public interface PageCallback<S extends Section> {

    void onStatusChanged(Status status, String message);

    boolean canLoadPrevious();

    boolean canLoadNext();

    void setScrollEnabled(boolean enable);

    void onSectionsLoaded(List<S> images, int focusIndex);

    void onSectionsPrepended(List<S> images);

    void onSectionsAppended(List<S> images);

    void onStatusError(Status errorStatus, String errorMessage);

    void onRetry();

    void onScrollToEdge(boolean isHead, boolean isScrollUp);

    void onLoadFinished();

    void onPageStart();

    void onPageEnd();
}

/*
 * Host view for the reader: it gives out the previous and next status configs and a comment panel,
 * shows, updates and removes sections, finds neighbouring chapters by id, and is told when loading
 * starts and ends.
 */
package com.sina.app.comicreader.comic.base;

import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.tucao.DanmakuHost;

import java.util.List;

public interface ReaderView<C extends Chapter, S extends Section> {

    ComicPageConfig getPrevView();

    ComicPageConfig getNextView();

    DanmakuHost getCommentPanel();

    void showSections(List<S> sections);

    void showSection(S section);

    void showSectionAt(S section, int pos);

    void updateSection(S section, boolean invalidate);

    void setAutoScroll(Boolean isAutoScroll);

    void removeSection(S section);

    void removeSectionAnimated(S section, boolean needScroll);

    C findPrevChapter(String currentId);

    C findNextChapter(String currentId);

    void onLoadStart();

    void onLoadEnd();
}

package com.sina.anime.widget.dao.callback;

import com.sina.anime.db.ChapterEntry;

/**
 * Callbacks for changes to chapter records. Progress is a plain int, and no range is enforced
 * here.
 */
public interface ChapterListener {
    void queryChapter(String chapterId);

    void saveChapter(ChapterEntry chapterEntry);

    void insertChapter(ChapterEntry chapterEntry);

    void deleteChapter(ChapterEntry chapterEntry);

    void updateChapter(ChapterEntry chapterEntry);

    void deleteChapterById(String chapterId);

    void markChapterPending(ChapterEntry chapterEntry);

    void markChapterDownloaded(ChapterEntry chapterEntry);

    void updateChapterProgress(ChapterEntry chapterEntry, int progress);
}

package com.sina.anime.widget.dao.callback;

import com.sina.anime.db.ChapterEntry;

/**
 * Callbacks for changes to chapter records. Progress is a plain int, and no range is enforced
 * here. What DownloadManager sends (by ChapterDownloadTask status): insertChapter = queued (1),
 * deleteChapter = a section saved (3), saveChapter = paused (5), updateChapterProgress = error (6,
 * progress 0), markChapterPending = finished (8); deleteChapterById = a comic's chapters started,
 * queryChapter = a comic's chapters paused (both with the comic id).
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

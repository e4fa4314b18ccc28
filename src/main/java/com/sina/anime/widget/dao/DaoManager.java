/*
 * Static helpers over Sugar ORM for comic, chapter and section records: lookups by id, sorted and
 * unsorted listings, counts, saves and deletes. Most single-record writes skip null input. The
 * methods that catch exceptions log the exception class and message through AppLog, then return
 * null or nothing. queryChaptersByComicId, querySectionsByChapterId, countSectionsByChapterId,
 * queryComicById and deleteSectionsOfChapter catch nothing, so their exceptions reach the caller.
 * Only queryChapterById takes a lock.
 */
package com.sina.anime.widget.dao;

import com.orm.SugarRecord;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.SectionBean;
import com.sina.anime.utils.AppLog;

import java.util.List;

public class DaoManager {
    public static ChapterEntry queryChapterById(String id) {
        ChapterEntry bean = null;
        // The lock on ChapterEntry.class serializes this lookup only against other code
        // synchronized on the same class object; no other method here locks.
        synchronized (ChapterEntry.class) {
            try {
                List<ChapterEntry> chapterEntries = ChapterEntry.find(ChapterEntry.class, "CHAPTER_ID = ?", id);
                if (chapterEntries != null && !chapterEntries.isEmpty()) {
                    // When several rows share the chapter id, the first row the query returns is
                    // used; no match or a caught exception leaves bean null.
                    bean = chapterEntries.get(0);
                }
            } catch (Exception e) {
                AppLog.logError("DaoManager", e.getClass().getSimpleName() + "--queryChapterById" + e.getMessage() + "--Message");
            }
        }
        return bean;
    }

    public static List<ChapterEntry> queryChaptersByComicId(String comicId) {
        // Sorted ascending by the CHAPTER_ID column; errors are not caught here.
        return ChapterEntry.find(ChapterEntry.class, "COMIC_ID=?", new String[]{comicId}, null, "CHAPTER_ID ASC", null);
    }

    public static List<SectionBean> querySectionsByChapterId(String chapterId) {
        // Sorted ascending by the IMAGE_ID column; errors are not caught here.
        return SugarRecord.find(SectionBean.class, "CHAPTER_ID=?", new String[]{chapterId}, null, "IMAGE_ID ASC", null);
    }

    public static long countSectionsByChapterId(String chapterId) {
        return SugarRecord.count(SectionBean.class, "CHAPTER_ID=?", new String[]{chapterId});
    }

    public static List<ComicEntry> queryComicDownloadList() {
        try {
            // Returns null, not an empty list, when the read fails, so callers must check for
            // null.
            return ComicEntry.listAll(ComicEntry.class);
        } catch (Exception e) {
            AppLog.logError("DaoManager", "queryComicDownLoadList-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            return null;
        }
    }

    public static List<ChapterEntry> queryAllChapters() {
        try {
            // Same null-on-failure contract as queryComicDownloadList.
            return ChapterEntry.listAll(ChapterEntry.class);
        } catch (Exception e) {
            AppLog.logError("DaoManager", "queryAllChapterList-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
            return null;
        }
    }

    public static void insertChapterEntry(ChapterEntry entry) {
        try {
            if (entry != null) {
                // This is the same save call that updateChapterEntry makes, so the two methods
                // behave alike; a null entry is skipped.
                entry.save();
            }
        } catch (Exception e) {
            AppLog.logError("DaoManager", "insertChapterEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
    }

    public static void updateChapterEntry(ChapterEntry entry) {
        try {
            if (entry != null) {
                entry.save();
            }
        } catch (Exception e) {
            AppLog.logError("DaoManager", "updateChapterEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
    }

    public static void deleteChapterEntry(ChapterEntry chapter) {
        try {
            if (chapter != null) {
                chapter.delete();
            }
        } catch (Exception e) {
            AppLog.logError("DaoManager", "delete-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
    }

    public static void insertOrUpdateComicEntry(ComicEntry comicEntry) {
        try {
            if (comicEntry != null) {
                comicEntry.save();
            }
        } catch (Exception e) {
            AppLog.logError("DaoManager", "insertOrUpdateComicEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }

    }

    public static ComicEntry queryComicById(String id) {
        // Unlike queryChapterById, this lookup takes no lock and lets exceptions propagate; it
        // returns the first match or null.
        List<ComicEntry> comicEntries = ComicEntry.find(ComicEntry.class, "COMIC_ID=?", id);
        if (comicEntries != null && comicEntries.size() > 0) {
            return comicEntries.get(0);
        }
        return null;
    }

    public static List<ComicEntry> queryComicEntries() {
        try {
            // Same read as queryComicDownloadList, also returning null on failure.
            return ComicEntry.listAll(ComicEntry.class);
        } catch (Exception e) {
            AppLog.logError("DaoManager", "queryComicEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());

        }
        return null;
    }

    //删除章节的分节缓存
    public static void deleteSectionsOfChapter(ChapterEntry chapter) {
        // chapter must be non-null, since its id is read before any check. Sections are deleted
        // one row at a time, so a failure partway leaves the earlier deletions in place.
        List<SectionBean> sections = SugarRecord.find(SectionBean.class, "CHAPTER_ID=?", chapter.getChapterId());
        if (sections != null && sections.size() > 0) {
            for (int i = 0; i < sections.size(); i++) {
                SugarRecord.delete(sections.get(i));
            }
        }
    }

    public static void deleteComicEntry(ComicEntry comicEntry) {
        try {
            if (comicEntry != null) {
                comicEntry.delete();
            }
        } catch (Exception e) {
            AppLog.logError("DaoManager", "deleteComicEntry-:" + e.getClass().getSimpleName() + "--e.message--" + e.getMessage());
        }
    }

}

/*
 * Coordinates chapter downloads as a process-wide singleton. init builds one OkHttp client and a
 * single-thread executor whose work queue holds waiting ChapterDownloadTask objects, and a map
 * keeps one task per chapter id. Comic and chapter state lives in the database through DaoManager,
 * and the start, stop, pause and delete methods change those rows and the queue together. Tasks
 * report back through their main-thread Handler into the notify methods and updateComicProgress,
 * which fan out to the registered comic and chapter listeners. restoreTasks brings stored statuses
 * back in line after a restart.
 */
package com.sina.anime.widget.download;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.dao.callback.ChapterListener;
import com.sina.anime.widget.dao.callback.ComicListener;
import com.sina.anime.widget.dao.DaoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadManager {
    private final String tag = getClass().getSimpleName();
    /**
     * Every field below stays null until init() runs. Listener, task and queue calls throw
     * NullPointerException before that.
     */
    private final static DownloadManager instance = new DownloadManager();

    private OkHttpClient httpClient;
    private ThreadPoolExecutor executor;
    private LinkedBlockingQueue<Runnable> queue;
    /**
     * Holds at most one task per chapter, so repeated lookups reuse the same object; the queue's
     * contains and remove checks depend on that identity.
     */
    public Map<String, ChapterDownloadTask> tasks;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /* ********** listener ********** */
    private List<ComicListener> comicListeners;
    private List<ChapterListener> chapterListeners;

    /**
     * No duplicate check: a listener registered twice receives each event twice.
     */
    public void addComicListener(ComicListener listener) {
        comicListeners.add(listener);
    }

    public void removeComicListener(ComicListener listener) {
        if (comicListeners.contains(listener))
            comicListeners.remove(listener);
    }

    public void addChapterListener(ChapterListener listener) {
        chapterListeners.add(listener);
    }

    public void removeChapterListener(ChapterListener listener) {
        if (chapterListeners.contains(listener))
            chapterListeners.remove(listener);
    }

    /* ********** listener ********** */

    /* ********** actual init ********** */

    public void init() {
        try {
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(100L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .build();
            // One core and one maximum thread with an unbounded queue, so chapters download
            // strictly one at a time in submission order.
            executor = new ThreadPoolExecutor(
                    1, 1,
                    50L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>()
            );
            // Kept so contains and remove can act on waiting tasks; a task already taken by the
            // worker thread is no longer in it.
            queue = (LinkedBlockingQueue<Runnable>) executor.getQueue();
            tasks = new HashMap<>();
            comicListeners = new ArrayList<>();
            chapterListeners = new ArrayList<>();
        } catch (Exception e) {
            // A failure here is only logged, leaving the fields not yet assigned null.
            AppLog.logError(getClass().getSimpleName(), getClass().getSimpleName() + "-init()-" + e.getClass().getSimpleName());
        }

    }

    public void restoreTasks() {
        // Comic statuses are reset only when nothing is waiting: every comic not at 8 becomes 5,
        // and a call while tasks are queued leaves comics untouched.
        if (queue != null && queue.size() == 0) {
            List<ComicEntry> comicEntryList = DaoManager.queryComicEntries();
            if (comicEntryList != null && !comicEntryList.isEmpty()) {
                for (ComicEntry
                        comicEntry : comicEntryList) {
                    if (comicEntry.getTaskStatus() != 8) {
                        comicEntry.setTaskStatus(5);
                        DaoManager.insertOrUpdateComicEntry(comicEntry);
                    }
                }
            }
        }

        // Chapter rows are reconciled from progress alone: below 100 becomes 5 and exactly 100
        // becomes 8. Rows that already match are not written again.
        List<ChapterEntry> chapterEntryList = DaoManager.queryAllChapters();
        if (chapterEntryList != null && !chapterEntryList.isEmpty()) {
            for (ChapterEntry entry : chapterEntryList) {
                int progress = entry.getProgress();
                if (progress < 100 && entry.getTaskStatus() != 5) {
                    entry.setTaskStatus(5);
                    DaoManager.updateChapterEntry(entry);
                }

                if (progress == 100 && entry.getTaskStatus() != 8) {
                    entry.setTaskStatus(8);
                    DaoManager.updateChapterEntry(entry);
                }
            }
            return;
        }
    }

    /* ********** insert data ********** */

    public void addChapters(ComicBean comicBean, List<ChapterBean> chapterBeanList) {
        // 这边去重 存不存在
        ComicEntry comicEntry = DaoManager.queryComicById(comicBean.comic_id);
        // Starts from the stored total and adds one per chapter inserted now, so stored chapters
        // are not counted twice. Example: a stored total of 5 and three chapters given, one
        // already stored, gives 7.
        int totalSize = 0;
        if (comicEntry == null) {
            comicEntry = new ComicEntry(comicBean.comic_id, comicBean.comic_name, comicBean.hcover, comicBean.comic_type);
        } else {
            totalSize = comicEntry.getTotalSize();
            comicEntry.comicCover = comicBean.hcover;
        }
        // Overwrites the cover set in either branch above.
        comicEntry.comicCover = ImageUrlUtils.pickNonEmpty(comicBean.hcover, comicBean.cover);
        for (int i = 0; i < chapterBeanList.size(); i++) {
            ChapterBean chapterBean = chapterBeanList.get(i);
            ChapterEntry entry = DaoManager.queryChapterById(chapterBean.chapter_id);
            // New chapters are stored with status 1, the value enqueue writes; existing rows are
            // left untouched.
            if (entry == null) {
                entry = new ChapterEntry();
                entry.setComicId(comicBean.comic_id);
                entry.setChapterId(chapterBean.chapter_id);
                entry.setChapterName(chapterBean.chapter_name);
                entry.setChapterCreateTime(chapterBean.create_time);
                entry.setTaskStatus(1);
                DaoManager.insertChapterEntry(entry);
                totalSize++;
            }
        }
        comicEntry.setTotalSize(totalSize);
        DaoManager.insertOrUpdateComicEntry(comicEntry);
    }

    /* ********** start/stop/resume ********** */
    public void stopComic(String comicId) {
        stopComicTasks(comicId);
    }


    /**
     * Each chapter task goes through queueTask, which skips status 3 or 8 and otherwise puts the
     * task on the executor. Afterwards, chapter listeners get deleteChapterById with the comic id,
     * and the comic is given status 3.
     */
    public void stopComicTasks(String comicId) {
        List<ChapterEntry> entries = DaoManager.queryChaptersByComicId(comicId);
        for (int i = 0; i < entries.size(); i++) {
            ChapterDownloadTask task = getTask(entries.get(i).getChapterId());
            queueTask(task);
        }
        notifyComicRemoved(comicId);
        markComicStopped(comicId);
    }

    public void markComicStopped(String comicId) {
        // Comic listeners receive insertComic; nothing is sent when the comic row does not exist.
        ComicEntry comicEntry = DaoManager.queryComicById(comicId);
        if (comicEntry != null) {
            comicEntry.setTaskStatus(3);
            DaoManager.insertOrUpdateComicEntry(comicEntry);
        }
        if (!comicListeners.isEmpty() && comicEntry != null) {
            for (ComicListener listener : comicListeners) {
                if (listener != null)
                    listener.insertComic(comicEntry);
            }
        }
    }

    public void startComic(String comicId) {
        // Pauses every chapter task of the comic, then gives the comic status 5 and sends
        // deleteComic to comic listeners.
        if (UrlTextUtils.isBlankValue(comicId))
            return;

        List<ChapterEntry> entries = DaoManager.queryChaptersByComicId(comicId);
        pauseChapters(entries);
        markComicDownloading(comicId);
    }

    public void markComicDownloading(String comicId) {
        if (UrlTextUtils.isBlankValue(comicId))
            return;

        ComicEntry comicEntry = DaoManager.queryComicById(comicId);
        if (comicEntry != null) {
            comicEntry.setTaskStatus(5);
            DaoManager.insertOrUpdateComicEntry(comicEntry);
        }

        if (!comicListeners.isEmpty() && comicEntry != null) {
            for (ComicListener listener : comicListeners) {
                if (listener != null)
                    listener.deleteComic(comicEntry);
            }
        }
    }

    public void resumeStoppedComics() {
        List<ComicEntry> entryList = DaoManager.queryComicEntries();
        if (entryList != null && entryList.size() > 0) {
            // Every comic at status 3 goes through startComic.
            for (int i = 0; i < entryList.size(); i++) {
                ComicEntry entry = entryList.get(i);
                String comicId = entry.getComicId();
                int status = entry.getTaskStatus();
                if (status == 3) {
                    startComic(comicId);
                }
            }
        }
    }

    /* ********** start/stop/resume ********** */

    /* ********** actual task ********** */
    public void submitTask(ChapterDownloadTask task) {
        // Chapters at status 3 or 8 are not run; the checks use the in-memory entry held by the
        // task.
        ChapterEntry entry = task.getChapterEntry();
        if (entry == null || entry.getTaskStatus() == 3) {
            return;
        }

        if (entry.getTaskStatus() == 8) {
            return;
        }

        // Client and cleared pause flag are set before the duplicate check, so resubmitting a task
        // that is still waiting unpauses it.
        task.setClient(httpClient);
        task.setPaused(false);
        tasks.put(entry.getChapterId(), task);
        // A task already waiting is not added again.
        if (queue.contains(task)) return;
        // Checked before execute: the difference counts only tasks running or waiting, so the task
        // is marked queued only when it has to wait.
        if (executor.getTaskCount() - executor.getCompletedTaskCount() > 0)
            task.enqueue();
        executor.execute(task);
    }

    public void queueTask(ChapterDownloadTask task) {
        // Same as submitTask, except the queued status is set only in memory, with no database
        // write or listener message.
        ChapterEntry entry = task.getChapterEntry();
        if (entry == null || entry.getTaskStatus() == 3 || entry.getTaskStatus() == 8) {
            return;
        }
        task.setClient(httpClient);
        task.setPaused(false);
        tasks.put(entry.getChapterId(), task);
        if (queue.contains(task)) return;
        if (executor.getTaskCount() - executor.getCompletedTaskCount() > 0)
            task.markQueued();
        executor.execute(task);
    }

    public ChapterDownloadTask getTask(String chapterId) {
        // Returns the cached task, or builds one from the stored chapter. A chapter at status 8
        // gets a task that is not cached; null comes back when no chapter row exists.
        ChapterDownloadTask task = tasks.get(chapterId);
        if (task == null) {
            ChapterEntry chapterEntry = DaoManager.queryChapterById(chapterId);
            if (chapterEntry != null) {
                task = new ChapterDownloadTask(chapterEntry);
                if (chapterEntry.getTaskStatus() != 8) {
                    tasks.put(chapterEntry.getChapterId(), task);
                }
            }
        }
        return task;
    }


    public int getComicStatus(String comicId) {
        ComicEntry comicEntry = DaoManager.queryComicById(comicId);
        // Reads the stored row on every call; a comic without a row reports 5.
        if (comicEntry != null) {
            return comicEntry.getTaskStatus();
        }

        return 5;
    }

    public boolean hasStoppedComics() {
        List<ComicEntry> entryList = DaoManager.queryComicEntries();
        if (entryList != null && entryList.size() > 0) {
            for (int i = 0; i < entryList.size(); i++) {
                ComicEntry entry = entryList.get(i);
                // True as soon as any comic has status 3.
                if (entry != null && entry.getTaskStatus() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public void resumeTask(ChapterDownloadTask task) {
        // Removing the task from the queue first keeps it from starting. The task then either is
        // marked complete at 100 progress or is paused with status 5 saved.
        if (queue.contains(task)) {
            queue.remove(task);
        }

        task.resume();
    }

    public void pauseTask(ChapterDownloadTask task) {
        // A running task is no longer in the queue; its pause flag makes it stop before the next
        // section.
        if (queue.contains(task)) {
            queue.remove(task);
        }

        task.pause();
    }

    public void resubmitTask(ChapterDownloadTask task) {
        // Identical to submitTask, so chapters at status 3 or 8 are not resubmitted.
        submitTask(task);
    }

    /* ********** actual task ********** */

    /* ********** delete chapters ********** */
    public void pauseChapters(List<ChapterEntry> entries) {
        // Chapter listeners are told once, with the comic id of the first entry, so every entry
        // should belong to that comic.
        if (entries != null && entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                ChapterEntry entry = entries.get(i);
                ChapterDownloadTask task = getTask(entry.getChapterId());
                pauseTask(task);
            }
            notifyComicChaptersRemoved(entries.get(0).getComicId());
        }
    }

    public void deleteChapters(List<ChapterEntry> entries) {
        if (entries != null && entries.size() > 0) {
            // For each chapter, the stored sections, the chapter row and the files are removed
            // before the task is paused and dropped from the queue, the map and the executor.
            for (int i = 0; i < entries.size(); i++) {
                ChapterEntry entry = entries.get(i);
                DaoManager.deleteSectionsOfChapter(entry);
                DaoManager.deleteChapterEntry(entry);
                DownloadFileUtils.deleteChapterCache(entry);

                //执行一个操作删除任务
                ChapterDownloadTask task = getTask(entry.getChapterId());
                if (task != null)
                    task.pause();
                if (queue.contains(task))
                    queue.remove(task);
                tasks.remove(entry.getChapterId());
                executor.remove(task);
            }
        }
    }
    /* ********** delete chapters ********** */

    public void refreshComicStatus(String comicId) {
        // Recounts the comic's complete chapters and notifies listeners through
        // updateComicProgress.
        updateComicProgress(comicId);
    }

    public void deleteComic(String comicId) {
        // The comic row is deleted before its chapters are queried by comic id and deleted;
        // history is cleared only for a logged-in account.
        ComicEntry entry = DaoManager.queryComicById(comicId);
        DaoManager.deleteComicEntry(entry);
        List<ChapterEntry> entries = DaoManager.queryChaptersByComicId(comicId);
        deleteChapters(entries);
        if (AccountHelper.isLoggedIn()) {
            HistoryBean.deleteWithComicId(comicId);
        }
    }

    /* ********** complete size of comic ********** */

    public void updateComicProgress(String comicId) {
        // A chapter counts as complete when its complete size is positive and equals its total
        // size; the task writes both after each section. Example: with three of four chapters
        // complete, 3 of 4 is saved and insertComic sent; with all four, status 8 is also saved
        // and updateComic sent.
        List<ChapterEntry> entries = DaoManager.queryChaptersByComicId(comicId);
        if (entries != null && entries.size() > 0) {
            int completeSize = 0;
            for (int i = 0; i < entries.size(); i++) {
                ChapterEntry entry = entries.get(i);
                if (entry.getChapterCompleteSize() > 0 && entry.getChapterCompleteSize() == entry.getChapterTotalSize()) {
                    completeSize++;
                }
            }

            ComicEntry comicEntry = DaoManager.queryComicById(comicId);
            if (comicEntry == null) {
                return;
            }

            comicEntry.setCompleteSize(completeSize);
            comicEntry.setTotalSize(entries.size());
            DaoManager.insertOrUpdateComicEntry(comicEntry);

            if (!comicListeners.isEmpty()) {
                for (ComicListener listener : comicListeners) {
                    if (listener != null)
                        listener.insertComic(comicEntry);
                }
            }

            if (completeSize == entries.size() && completeSize > 0) {
                comicEntry.setTaskStatus(8);
                DaoManager.insertOrUpdateComicEntry(comicEntry);
                if (!comicListeners.isEmpty()) {
                    for (ComicListener listener : comicListeners) {
                        if (listener != null)
                            listener.updateComic(comicEntry);
                    }
                }
            }
        } else {
            // A comic with no chapters left has its row deleted, and listeners get
            // deleteComicById.
            ComicEntry entry = DaoManager.queryComicById(comicId);
            if (entry != null)
                entry.delete();
            if (!comicListeners.isEmpty()) {
                for (ComicListener listener : comicListeners) {
                    if (listener != null)
                        listener.deleteComicById(comicId);
                }
            }
        }
    }

    /* ********** complete size of comic ********** */

    /* ********** refresh ********** */

    public void notifyChapterAdded(ChapterEntry chapterEntry) {
        // Reached from task Handlers on the main thread; each notify method forwards to one
        // ChapterListener method and skips null entries.
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.insertChapter(chapterEntry);
        }
    }

    public void notifyComicRemoved(String comicId) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.deleteChapterById(comicId);
        }
    }

    public void notifyChapterUpdated(ChapterEntry chapterEntry) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.updateChapter(chapterEntry);
        }
    }

    public void notifyChapterPaused(ChapterEntry chapterEntry) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.deleteChapter(chapterEntry);
        }
    }

    public void notifyChapterDownloading(ChapterEntry chapterEntry) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.saveChapter(chapterEntry);
        }
    }

    public void notifyComicChaptersRemoved(String comicId) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.queryChapter(comicId);
        }
    }

    public void notifyChapterFinished(ChapterEntry chapterEntry) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.markChapterDownloaded(chapterEntry);
        }
    }

    public void notifyChapterFailed(ChapterEntry chapterEntry) {
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.markChapterPending(chapterEntry);
        }
    }

    public void notifyChapterProgress(ChapterEntry chapterEntry, int progress) {
        // The Handler passes 0 for progress when it relays an error message.
        for (ChapterListener listener : chapterListeners) {
            if (listener != null)
                listener.updateChapterProgress(chapterEntry, progress);
        }
    }

    /* ********** refresh ********** */
}

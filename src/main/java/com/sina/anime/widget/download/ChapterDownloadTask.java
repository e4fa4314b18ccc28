/*
 * Downloads one chapter on an executor thread. It asks ComicApi for the chapter's section list,
 * then fetches each section image over OkHttp into a per-comic, per-chapter folder, resuming from
 * the chapter's stored complete count. After every section it saves the section row, updates the
 * chapter's counters and progress in the database, and moves the chapter to a new status. Status
 * changes go through the mark methods, which lock on the class object and post a message code to a
 * main-looper Handler; the Handler forwards each code to a DownloadManager notify call. The paused
 * flag is shared between calling threads and the worker, and the client must be set before run.
 */
package com.sina.anime.widget.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.orm.SugarRecord;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.SectionBean;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.dao.DaoManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Downloads all sections of one chapter.
 **/

public class ChapterDownloadTask implements Runnable {
    private final String tag = getClass().getSimpleName();

    /**
     * Shared client set by DownloadManager in submitTask and queueTask; run uses it with no null
     * check, so setClient must come before the task executes.
     */
    private OkHttpClient client;
    private ComicApi apiService;
    private ChapterEntry chapterEntry;
    /**
     * Atomic because pause and resume set it from other threads, while the download loop reads it
     * before each section and the Handler reads it on the main thread.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);


    public ChapterDownloadTask(ChapterEntry chapterEntry) {
        this.chapterEntry = chapterEntry;
        apiService = new ComicApi(null);
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void setPaused(boolean paused) {
        this.paused.set(paused);
    }

    @Override
    public void run() {
        // Only the success callback does download work; a failed section-list request just marks
        // the chapter as errored.
        apiService.getSectionListDirect(chapterEntry.getChapterId(), new ParserSubscriber(null) {
            @Override
            protected void onSuccess(Parser response, CodeMsgBean codeMsgBean) {
                SectionListBean sectionList = (SectionListBean) response;
                handleSections(sectionList, codeMsgBean);
            }

            @Override
            protected void onError(ApiException error) {
                Log.i(tag, "onError: 请求出问题了 要不重试下？");
                markError();
            }

            protected void handleSections(SectionListBean bean, CodeMsgBean codeMsg) {
                if (bean != null) {
                    // Inserts the chapter row on first download, so the later updateChapterEntry
                    // calls have a row to update.
                    if (DaoManager.queryChapterById(chapterEntry.getChapterId()) == null) {
                        DaoManager.insertChapterEntry(chapterEntry);
                    }

                    // Resume point: sections below the stored complete count are treated as
                    // already on disk and skipped. Example: 10 sections with 4 complete start the
                    // loop at index 4.
                    int completeSize = 0;
                    if (chapterEntry.getChapterCompleteSize() > 0) {
                        completeSize = chapterEntry.getChapterCompleteSize();
                    }

                    List<SectionBean> sectionBeans = bean.mSections;
                    // A missing or empty section list downloads nothing and changes no status,
                    // though the chapter row may already have been inserted above.
                    if (sectionBeans != null && !sectionBeans.isEmpty()) {
                        int sectionCount = sectionBeans.size();
                        for (int i = completeSize; i < sectionCount; i++) {
                            SectionBean sectionBean = sectionBeans.get(i);
                            String url = sectionBean.url;
                            // Pause is checked only between sections, so a section already being
                            // written finishes first; returning here leaves status and progress as
                            // last saved.
                            if (paused.get()) return;
                            Request request = new Request.Builder().url(url).build();
                            Response response = null;
                            FileOutputStream fos = null;
                            try {
                                response = client.newCall(request).execute();
                                // A non-2xx reply is turned into an IOException, so it takes the
                                // same error path as a network failure.
                                if (!response.isSuccessful()) {
                                    throw new IOException("HTTP " + response.code());
                                }
                                final byte[] buffer = new byte[2048];
                                File cache = DownloadFileUtils.getOrCreateDir(DownloadFileUtils.getComicCacheDir(chapterEntry.getComicId()), chapterEntry.getChapterId());
                                InputStream bis = response.body().byteStream();
                                // Files are named by section index plus the URL's image extension,
                                // so section 4 always maps to the same file name across resumes.
                                File file = new File(cache, i + "." + UrlTextUtils.getImageExtension(url));
                                fos = new FileOutputStream(file);
                                while (true) {
                                    int read;
                                    if ((read = bis.read(buffer)) == -1) {
                                        break;
                                    }
                                    fos.write(buffer, 0, read);
                                }
                                fos.flush();
                                bis.close();
                                fos.close();
                                // Set only after the whole body is written and closed, so a saved
                                // local path points at a complete file.
                                sectionBean.localUrl = file.getAbsolutePath();
                            } catch (Exception io) {
                                io.printStackTrace();
                                Log.i(tag, "onSuccess: " + io.getMessage());
                                markError();
                                break;
                            } finally {
                                // Covers both a stream already closed in the try and the null case
                                // when the failure came before the stream was opened.
                                closeQuietly(fos);
                                if (response != null) {
                                    closeQuietly(response.body());
                                }
                            }
                            SugarRecord.save(sectionBean);
                            completeSize++;
                            // Truncated percentage of all sections: 1 of 3 gives 33, and 3 of 3
                            // gives 100. The float cast keeps integer division from yielding 0.
                            int progress = (int) ((completeSize / (float) sectionBeans.size()) * 100);
                            // Counters are saved after every section, so a later run resumes from
                            // this point.
                            chapterEntry.setChapterCompleteSize(completeSize);
                            chapterEntry.setChapterTotalSize(sectionBeans.size());
                            chapterEntry.setProgress(progress);
                            DaoManager.updateChapterEntry(chapterEntry);
                            // Runs after each section. The last section marks the chapter
                            // complete; earlier ones go through markStopped, which does nothing
                            // while paused.
                            if (completeSize >= sectionBeans.size()) {
                                markComplete();
                            } else {
                                markStopped();
                            }
                        }
                    }
                }
            }
        });
    }

    // getters
    public ChapterEntry getChapterEntry() {
        return chapterEntry;
    }

    // 更新界面
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so DownloadManager's listener calls happen on the UI thread
        // whatever thread posted the message. Codes match the status values the mark methods
        // write. Codes 1, 2 and 3 are dropped if the task is paused by the time the message is
        // handled.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    DownloadManager.getInstance().notifyChapterFinished(chapterEntry);
                    break;
                case 1:
                    if (paused.get()) return;
                    DownloadManager.getInstance().notifyChapterAdded(chapterEntry);
                    break;
                case 5:
                    DownloadManager.getInstance().notifyChapterDownloading(chapterEntry);
                    break;
                case 3:
                    if (paused.get()) return;
                    DownloadManager.getInstance().notifyChapterPaused(chapterEntry);
                    break;
                case 2:
                    if (paused.get()) return;
                    DownloadManager.getInstance().notifyChapterUpdated(chapterEntry);
                    break;
                case 6:
                    DownloadManager.getInstance().notifyChapterProgress(chapterEntry, 0);
                    break;
                case 8:
                    DownloadManager.getInstance().updateComicProgress(chapterEntry.getComicId());
                    DownloadManager.getInstance().notifyChapterFailed(chapterEntry);
                    break;
            }
        }
    };

    /**
     * 暂停下载某个task
     */
    void resume() {
        // Every task shares one class-level lock, so status transitions of different chapters
        // never interleave.
        synchronized (ChapterDownloadTask.class) {
            // A chapter at 100 progress is marked complete instead; any other chapter is paused,
            // given status 5, saved, and message 5 is posted.
            if (chapterEntry.getProgress() == 100) {
                chapterEntry.setTaskStatus(8);
                handler.sendEmptyMessage(8);
                DaoManager.updateChapterEntry(chapterEntry);
            } else {
                setPaused(true);
                chapterEntry.setTaskStatus(5);
                DaoManager.updateChapterEntry(chapterEntry);
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Sets only the flag and the in-memory status; nothing is written to the database or posted to
     * the Handler.
     */
    void pause() {
        synchronized (ChapterDownloadTask.class) {
            setPaused(true);
            chapterEntry.setTaskStatus(5);
        }
    }

    /**
     * Marks the chapter queued, saves it and posts message 1 so listeners insert it;
     * DownloadManager calls this only when the executor already has work.
     */
    void enqueue() {
        chapterEntry.setTaskStatus(1);
        DaoManager.updateChapterEntry(chapterEntry);
        handler.sendEmptyMessage(1);
    }

    /**
     * In-memory queued status, with no database write or message: the silent counterpart of
     * enqueue.
     */
    void markQueued() {
        chapterEntry.setTaskStatus(1);
    }

    void markComplete() {
        synchronized (ChapterDownloadTask.class) {
            chapterEntry.setTaskStatus(8);
            DaoManager.updateChapterEntry(chapterEntry);
            handler.sendEmptyMessage(8);
        }
    }


    void markStopped() {
        synchronized (ChapterDownloadTask.class) {
            // When paused, nothing is written or posted, so the status the pause set is kept.
            if (!paused.get()) {
                chapterEntry.setTaskStatus(3);
                DaoManager.updateChapterEntry(chapterEntry);
                handler.sendEmptyMessage(3);
            }
        }
    }

    void markError() {
        synchronized (ChapterDownloadTask.class) {
            // Errors seen after a pause are ignored. Otherwise status 6 is saved, and message 6
            // reaches listeners as a progress call with 0.
            if (!paused.get()) {
                chapterEntry.setTaskStatus(6);
                DaoManager.updateChapterEntry(chapterEntry);
                handler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Close errors are swallowed because this runs in finally blocks, where a new exception would
     * replace the one already in flight.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

}

/*
 * Persists per-chapter download state as a Sugar ORM record whose chapter id column is unique,
 * holding the comic id, chapter name, image counts, a task status, progress and a creation time.
 * isFinish combines the stored status with a live count of saved sections from DaoManager.
 * isFileExists asks DownloadFileUtils whether the chapter is cached. getChapter turns the record
 * back into a ChapterBean marked as downloaded.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.widget.dao.DaoManager;
import com.sina.anime.widget.download.DownloadFileUtils;

import java.io.Serializable;

public class ChapterEntry extends SugarRecord implements Serializable {
    //章节下载使用信息
    //漫画id
    private String comicId;
    //章节id
    @Unique
    private String chapterId;
    //章节名
    private String chapterName;
    //完成量
    private int chapterCompleteSize;
    //总量
    private int chapterTotalSize;
    //任务状态
    private int taskStatus;
    private int progress;
    /**
     * Copied unchanged into ChapterBean.create_time by getChapter.
     */
    private long chapterCreateTime;

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterCompleteSize() {
        return chapterCompleteSize;
    }

    public void setChapterCompleteSize(int chapterCompleteSize) {
        this.chapterCompleteSize = chapterCompleteSize;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(int chapterTotalSize) {
        this.chapterTotalSize = chapterTotalSize;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getChapterCreateTime() {
        return chapterCreateTime;
    }

    public void setChapterCreateTime(long chapterCreateTime) {
        this.chapterCreateTime = chapterCreateTime;
    }

    /**
     * True only when the status equals 8 and the number of sections stored for this chapter equals
     * chapterTotalSize; for example, status 8 with 20 of 24 sections stored still returns false,
     * as does any other status with all 24 stored.
     */
    public boolean isFinish() {
        return taskStatus == 8
                && DaoManager.countSectionsByChapterId(chapterId) == chapterTotalSize;
    }

    /**
     * Asks DownloadFileUtils about the cache for this comic and chapter pair; the stored sizes and
     * status play no part.
     */
    public boolean isFileExists() {
        return DownloadFileUtils.isChapterCached(comicId, chapterId);
    }

    /**
     * Builds a ChapterBean only from the stored columns: image_num comes from chapterTotalSize,
     * and both download flags are set to true whatever isFinish or isFileExists would report.
     */
    public ChapterBean getChapter() {
        ChapterBean chapterBean = new ChapterBean();
        chapterBean.image_num = chapterTotalSize;
        chapterBean.comic_id = comicId;
        chapterBean.chapter_id = chapterId;
        chapterBean.chapter_name = chapterName;
        chapterBean.create_time = chapterCreateTime;
        chapterBean.isDownloaded = true;
        chapterBean.isAddToDownload = true;
        return chapterBean;
    }
}

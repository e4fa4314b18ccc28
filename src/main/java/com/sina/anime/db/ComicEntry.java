/*
 * Persists per-comic download state as a Sugar ORM record with a unique COMIC_ID column, completed
 * and total counts and a task status. isSelect and isShowSelect are marked @Ignore, so they are
 * list-selection state that lives only in memory and is lost when a row is reloaded. Names are
 * stripped of HTML on the way in. isFileExists delegates to DownloadFileUtils, and equality is
 * decided by comic id alone.
 */
package com.sina.anime.db;

import android.text.Html;
import android.text.TextUtils;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Ignore;
import com.sina.anime.widget.download.DownloadFileUtils;

import java.io.Serializable;

public class ComicEntry extends SugarRecord implements Serializable{
    //漫画id
    @Column(name = "COMIC_ID", unique = true)
    private String comicId;
    //漫画名
    private String comicName;
    //漫画封面
    public String comicCover;
    //完成量
    private int completeSize;
    //总量
    private int totalSize;
    //任务状态
    private int taskStatus;
    //是否选择该项
    @Ignore
    private boolean isSelect;
    //是否显示选择
    @Ignore
    private boolean isShowSelect;
    //漫画类型
    public int comic_type = 1;

    /**
     * Used by Sugar ORM to create instances when reading rows; comic_type keeps its default of 1.
     */
    public ComicEntry() {
    }

    /**
     * A null or empty name leaves comicName null. Any other name has its HTML markup and entities
     * removed, e.g. "A&amp;B" becomes "A&B".
     */
    public ComicEntry(String comicId, String comicName, String comicCover, int comic_type) {
        this.comicId = comicId;
        if (!TextUtils.isEmpty(comicName)) {
            this.comicName = Html.fromHtml(comicName).toString();
        }
        this.comicCover = comicCover;
        this.comic_type = comic_type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(int completeSize) {
        this.completeSize = completeSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getComicName() {
        return comicName;
    }

    /**
     * A null or empty name is ignored, so the previous name stays and this setter cannot clear it.
     */
    public void setComicName(String comicName) {
        if (!TextUtils.isEmpty(comicName)) {
            this.comicName = Html.fromHtml(comicName).toString();
        }
    }

    public String getComicCover() {
        return comicCover;
    }

    public void setComicCover(String comicCover) {
        this.comicCover = comicCover;
    }

    /**
     * Asks DownloadFileUtils whether the comic is cached; completeSize, totalSize and taskStatus
     * are not consulted.
     */
    public boolean isFileExists() {
        return DownloadFileUtils.isComicCached(comicId);
    }

    /**
     * Two entries are equal when their comic ids match, so list lookups and removals match by id;
     * an entry whose comicId is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ComicEntry && comicId != null) {
            if (comicId.equals(((ComicEntry) obj).comicId)) {
                return true;
            }
        }
        return false;
    }
}

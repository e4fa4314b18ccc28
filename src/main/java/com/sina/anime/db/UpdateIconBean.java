/*
 * Sugar ORM record that keeps, per unique numeric COMIC_ID, a latest chapter id and a show-update
 * flag. The two-argument constructor leaves the flag false, and the empty one is for the ORM.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;

public class UpdateIconBean extends SugarRecord implements Serializable {

    /**
     * isShowUpdate : 是否显示更新图标
     * comicId : 漫画ID
     * lastChapterId : 最新章节ID
     */

    public boolean isShowUpdate;
    @Column(name = "COMIC_ID", unique = true)
    public long comicId;
    public long lastChapterId;

    public UpdateIconBean() {
    }

    public UpdateIconBean(long comicId, long lastChapterId) {
        this.comicId = comicId;
        this.lastChapterId = lastChapterId;
    }
}

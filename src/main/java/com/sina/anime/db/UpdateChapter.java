/*
 * Sugar ORM record with one row per comic through its unique COMIC_ID, storing a chapter id and an
 * update-tag flag that defaults to false.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;

public class UpdateChapter extends SugarRecord implements Serializable {
    @Column(name = "COMIC_ID", unique = true)
    public String comicId;
    public String chapterId;
    public boolean isShowUpdateTag = false;
}

/*
 * Sugar ORM record pairing a comic id with a long last_chapter_id; the empty constructor lets the
 * ORM create instances when it loads rows.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ClickHistoryBean extends SugarRecord implements Serializable{
    public ClickHistoryBean(){

    }

    private String comicId;
    private long last_chapter_id;

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public long getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(long last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

}

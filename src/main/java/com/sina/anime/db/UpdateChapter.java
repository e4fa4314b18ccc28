package com.sina.anime.db;

import com.orm.SugarRecord;
import com.orm.dsl.a_2;

import java.io.Serializable;

/**
 * Per-comic chapter id plus whether its update tag is shown.
 */
public class UpdateChapter extends SugarRecord implements Serializable {
    @a_2(a = "COMIC_ID", b = true)
    public String comicId;
    public String chapterId;
    public boolean isShowUpdateTag = false;
}

/*
 * Callbacks reporting a comic record inserted, updated, deleted, or deleted by its comic id.
 */
package com.sina.anime.widget.dao.callback;

import com.sina.anime.db.ComicEntry;

public interface ComicListener {
    void deleteComic(ComicEntry comicEntry);

    void insertComic(ComicEntry comicEntry);

    void updateComic(ComicEntry comicEntry);

    void deleteComicById(String comicId);
}

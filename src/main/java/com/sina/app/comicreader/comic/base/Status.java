package com.sina.app.comicreader.comic.base;

/**
 * The state of a loading edge (ComicPageConfig): ready to load, loading, failed, nothing more to
 * load, or the next chapter must be paid for first.
 */
public enum Status {
    Ready, Loading, Error, NoMore, Pay
}

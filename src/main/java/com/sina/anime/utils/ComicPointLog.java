/*
 * Sends statistics events through PointLog, each tagged with three short code strings; the comic
 * variants also pass the comic id and its sort value.
 */
package com.sina.anime.utils;

import com.sina.anime.bean.statistic.PointLog;

public class ComicPointLog {
    public static void reportEvent000() {
        PointLog.upload("01", "000", "000");
    }

    public static void reportEvent001() {
        PointLog.upload("01", "001", "000");
    }

    public static void reportEvent002() {
        PointLog.upload("01", "002", "000");
    }

    public static void reportComicAction(String comicId, int sort) {
        PointLog.uploadComic(comicId, sort, new String[]{"01", "001", "003"});
    }

    public static void reportComicIndex(String comicId, int sort, int position) {
        // Position is zero-based: position 0 sends 001 and position 2 sends 003.
        PointLog.uploadComic(comicId, sort, new String[]{"01", "017", "00" + (position + 1)});
    }

    public static void ignoredComicLog(String comicId, int sort) {
    }
}

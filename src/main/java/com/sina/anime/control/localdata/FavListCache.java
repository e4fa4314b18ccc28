/*
 * Static helpers that read or delete every stored FavListBean row, logging any storage exception
 * instead of throwing it.
 */
package com.sina.anime.control.localdata;

import com.sina.anime.db.FavListBean;
import com.sina.anime.utils.AppLog;

import java.util.List;

/**
 * FavListCache
 * 收藏夹缓存模型
 */

public class FavListCache {

    /**
     * A failed read returns null rather than an empty list, so callers must check for null.
     */
    public static List<FavListBean> listFavorites() {
        try {
            return FavListBean.listAll(FavListBean.class);
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage() + "");
            return null;
        }
    }

    /**
     * 删除所有收藏夹
     */
    public static void clearFavorites() {
        try {
            FavListBean.deleteAll(FavListBean.class);
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage() + "");
        }
    }
}

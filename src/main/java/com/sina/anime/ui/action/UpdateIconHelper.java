/*
 * Keeps per-comic update-marker flags as saved UpdateIconBean records. migrateOldData copies
 * favorites and click history into these records and then clears both old stores. loadAll reads
 * every record, and the lookup and clear methods scan that list in order for the first record
 * whose comicId matches.
 */
package com.sina.anime.ui.action;

import com.sina.anime.control.localdata.FavListCache;
import com.sina.anime.db.ClickHistoryBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.db.UpdateIconBean;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;

import java.util.List;

public class UpdateIconHelper {

    /**
     * 用于后期把旧数据转为新数据
     */
    public static void migrateOldData() {
        long versionCode = AppUtils.getVersionCode();

        // Migration runs for every version code from 43 up, not just once. Clearing both old
        // stores after copying is what keeps a later call from saving the same entries again.
        if (versionCode >= 43) {
            List<FavListBean> favListBeans = FavListCache.listFavorites();
            List<ClickHistoryBean> clickHistoryBeans = ClickHistoryStore.loadClickHistory();

            if (favListBeans != null) {
                for (FavListBean favListBean : favListBeans) {
                    // Each favorite becomes a new record of comic id and last chapter id. Existing
                    // records for that comic are not checked first, so the same comic can end up
                    // saved more than once.
                    new UpdateIconBean(Long.valueOf(favListBean.comic_id), Long.valueOf(favListBean.last_chapter_id)).save();
                }
            }

            if (clickHistoryBeans != null) {
                for (ClickHistoryBean clickHistoryBean : clickHistoryBeans) {
                    new UpdateIconBean(Long.valueOf(clickHistoryBean.getComicId()), clickHistoryBean.getLast_chapter_id()).save();
                }
            }

            // Both stores are cleared only after both loops finish. An exception inside a loop
            // leaves the old data in place.
            FavListCache.clearFavorites();
            ClickHistoryStore.clearClickHistory();
        }
    }

    /**
     * 查询数据库中所有漫画的更新状态
     */
    public static List<UpdateIconBean> loadAll() {
        try {
            // Any failure is logged and null is returned. Callers here treat null the same as an
            // empty list.
            return UpdateIconBean.listAll(UpdateIconBean.class);
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage() + "UpdateIconHelper---getData");
        }
        return null;
    }

    /**
     * 查询漫画是否显示小红点
     */
    public static boolean isUpdateShown(long comicId) {
        // Every query loads all records, and the first record with a matching comicId decides the
        // answer. With no match, or when loading fails, the result is false.
        List<UpdateIconBean> beans = loadAll();

        if (beans != null && !beans.isEmpty()) {
            for (UpdateIconBean bean : beans) {
                if (comicId == bean.comicId) {
                    return bean.isShowUpdate;
                }
            }
        }

        return false;
    }

    /**
     * 通过comicID隐藏更新icon
     */
    public static void clearUpdateIcon(long comicId) {
        List<UpdateIconBean> beans = loadAll();
        if (beans == null || beans.isEmpty()) {
            return;
        }

        // Only the first matching record is set to false and saved. Any later duplicates for the
        // same comic keep their flag, and isUpdateShown also reads only the first.
        for (UpdateIconBean bean : beans) {
            if (comicId != bean.comicId) {
                continue;
            }
            //关闭即看，设置false
            bean.isShowUpdate = false;

            bean.save();
            return;
        }
    }

    /**
     * 清空数据
     */
    public static void clearAll() {
        try {
            // A failed delete is only logged, and callers cannot tell that it failed.
            UpdateIconBean.deleteAll(UpdateIconBean.class);
        } catch (Exception e) {
            AppLog.logErrorWithTag("UpdateIconBean---clearData---清空数据库失败了--" + e.getMessage());
        }
    }
}

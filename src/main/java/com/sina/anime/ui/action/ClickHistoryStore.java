/*
 * Reads and wipes the stored ClickHistoryBean rows through static listAll and deleteAll calls,
 * logging any exception instead of throwing it.
 */
package com.sina.anime.ui.action;

import com.sina.anime.db.ClickHistoryBean;
import com.sina.anime.utils.AppLog;

import java.util.List;

/**
 * 类描述：点击记录的数据库读取与清除
 */
public class ClickHistoryStore {

    public static List<ClickHistoryBean> loadClickHistory() {
        try {
            return ClickHistoryBean.listAll(ClickHistoryBean.class);
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage() + "---ClickHistoryBean--获取 数据库失败");
        }
        // Null, not an empty list, is what a failed read returns, so callers have to check for
        // null.
        return null;
    }

    public static void clearClickHistory() {
        try {
            ClickHistoryBean.deleteAll(ClickHistoryBean.class);
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage() + "---ClickHistoryBean--清除数据库失败");
        }
    }
}

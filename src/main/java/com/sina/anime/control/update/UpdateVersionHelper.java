/*
 * Reads the stored update record: the first entry from UpdateVersionBean.listAll, or null when
 * that list is null or empty or reading it throws, so callers must handle null.
 */
package com.sina.anime.control.update;

import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.utils.AppLog;

import java.util.List;

public class UpdateVersionHelper {

    public static UpdateVersionBean getStoredVersion() {
        UpdateVersionBean data = null;
        try {
            List<UpdateVersionBean> records = UpdateVersionBean.listAll(UpdateVersionBean.class);
            if (records == null || records.isEmpty()) {
                data = null;
            } else {
                data = records.get(0);
            }
        } catch (Exception e) {
            AppLog.logError("UpdateVersionHelper--getData()", e.getMessage());
            data = null;
        }
        return data;
    }
}

package com.sina.anime.bean.credit;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets currentProgress of every task to the credit gained today for it: the sum of
 * update_credit_num over today_credit_logs rows whose update_action is the task's config_en_name
 * and whose update_type is 1 (a gain).
 */
public class CreditProgressBean {

    public void parse(JSONArray todayLogs, List<CreditItemBean> creditItemList) {
        if (creditItemList == null) {
            return;
        }
        for (CreditItemBean item : creditItemList) {
            if (item == null) continue;
            int progress = 0;
            if (todayLogs != null) {
                for (int i = 0; i < todayLogs.length(); i++) {
                    JSONObject log = todayLogs.optJSONObject(i);
                    if (log != null && log.optInt("update_type") == 1
                            && log.optString("update_action").equals(item.config_en_name)) {
                        progress += log.optInt("update_credit_num");
                    }
                }
            }
            item.setCurrentProgress(progress);
        }
    }
}

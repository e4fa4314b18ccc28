package com.sina.anime.bean.credit;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets creditSum of every task: its own incr_credit_num plus the extra credit each running
 * activity gives that task (activity_args.{config_en_name}.credit). Example: checkin 10 with an
 * activity giving checkin 5 gives 15.
 */
public class CreditActivityConfigBean {

    public void parse(JSONArray activityConfigList, List<CreditItemBean> creditItemList) {
        if (creditItemList == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (CreditItemBean item : creditItemList) {
            if (item == null) continue;
            int sum = item.incr_credit_num;
            if (activityConfigList != null) {
                for (int i = 0; i < activityConfigList.length(); i++) {
                    JSONObject activity = activityConfigList.optJSONObject(i);
                    if (activity == null || isEnded(activity.optLong("end_time"), now)) continue;
                    JSONObject args = activity.optJSONObject("activity_args");
                    JSONObject taskArgs = args == null ? null : args.optJSONObject(item.config_en_name);
                    if (taskArgs != null) {
                        sum += taskArgs.optInt("credit");
                    }
                }
            }
            item.setCreditSum(sum);
        }
    }

    /**
     * 0 means no end time. Values in seconds are scaled to milliseconds, as ActivityConfig does.
     */
    private boolean isEnded(long endTime, long now) {
        if (endTime <= 0) return false;
        if (endTime < 100000000000L) endTime = endTime * 1000;
        return endTime < now;
    }
}

/*
 * Shared helpers for the sign-in parsers: integer conversion that falls back to 0, lookup of a
 * day's total in a history list, and addition of bonus activity rewards to a day entry, with log
 * output for each step.
 */
package com.sina.anime.bean.sign;

import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.UrlTextUtils;

import java.util.List;

public class SignParseUtils {
    public static String TAG_Activity = "Activity";

    /**
     * Returns 0 for blank input and for text that Integer.valueOf rejects, e.g. "12" gives 12 and
     * "abc" gives 0.
     */
    public static int formatForInt(String value) {
        int result = 0;
        if (!UrlTextUtils.isBlankValue(value)) {
            try {
                result = Integer.valueOf(value);
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Returns total_num of the first non-null entry whose date_format equals targetDate, or 0 when
     * none matches; both arguments must be non-null.
     */
    public static int getNumFromHistory(String targetDate, List<History> history) {
        if (history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                History h = history.get(i);
                if (h != null) {
                    String date = h.date_format;
                    if (targetDate.equals(date)) {//相等说明是历史数据 拿到历史信息
                        return h.total_num;
                    }
                }
            }
        }
        return 0;
    }

    public static void setActivityCreditAndVcoinFromActivity(DayItem item, List<ActivityConfig> activityList) {
        for (int i = 0; i < activityList.size(); i++) {
            ActivityConfig activity = activityList.get(i);
            if (activity != null) {
                AppLog.logError(TAG_Activity, "index:" + item.index + "  " + activity.toString());

                // Only the end time is compared, so each activity ending after the day's dateLong
                // adds its credit, its coin value at the day's index and one to activityNum; e.g.
                // two such activities with credit 5 each add 10.
                if (item.dateLong < activity.end_time) {//活动时间没过期
                    item.activityNum++;
                    item.credit += activity.credit;
                    AppLog.logError(TAG_Activity, "index:" + item.index + "  credit +" + activity.credit + " =" + item.credit);

                    if (activity.vcoinArray != null && activity.vcoinArray.length > 0) {
                        item.vcoin += activity.vcoinArray[item.index];
                        AppLog.logError(TAG_Activity, "index:" + item.index + "  vacoin +" + activity.vcoinArray[item.index] + " =" + item.vcoin);
                    } else {
                        AppLog.logError(TAG_Activity, "index:" + item.index + "  activity.vcoinArray == null");
                    }
                } else {
                    AppLog.logError(TAG_Activity, "index:" + item.index + "  不在活动范围");
                }
            }
        }
    }
}

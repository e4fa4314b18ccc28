/*
 * Works out the user's check-in streak from a check-in log and today's date, then computes the
 * coin reward for that streak day. parse returns the streak length and sets the flag on the list
 * item whose config_en_name is "checkin". parseCheckInAllCoin takes that streak day, from 1 to 7,
 * and writes continueVcoin on the same item, so parse's result feeds the second call.
 */
package com.sina.anime.bean.credit;

import android.text.TextUtils;
import android.util.Log;

import com.sina.anime.utils.DateUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInBean {
    /**
     * Returns 0 when any input is missing. A log entry dated today with a positive count wins and
     * ends the scan. Otherwise an entry dated yesterday gives its count plus one, so yesterday at
     * 3 gives 4 for today, and a later yesterday entry overwrites an earlier one.
     */
    public int parse(String todayStr, JSONArray checkInLogArray, List<CreditItemBean> mCreditBeanList) {
        if (TextUtils.isEmpty(todayStr) || checkInLogArray == null || checkInLogArray.length() <= 0
                || mCreditBeanList == null || mCreditBeanList.isEmpty()) {
            return 0;
        }

        boolean isCheckIn = false;
        int continuousTimes = 0;
        CreditItemBean checkBean = getCheckInItemBean(mCreditBeanList);
        for (int i = 0; i < checkInLogArray.length(); i++) {
            JSONObject ob = checkInLogArray.optJSONObject(i);
            if (ob == null) {
                continue;
            }

            String checkInDay = ob.optString("checkin_day");
            int continueTimes = ob.optInt("continuous_times");

            if (checkInDay.equals(todayStr) && continueTimes > 0) {
                isCheckIn = true;
                continuousTimes = continueTimes;
                break;
            }
            String yesterdayStr = DateUtils.addDays(todayStr, -1);
            if (checkInDay.equals(yesterdayStr)) {
                continuousTimes = continueTimes + 1;
            }
        }
        // The checkin item is flagged only when today's entry was found; without such an item only
        // the count is returned.
        if (checkBean != null) {
            checkBean.isCheckIn = isCheckIn;
        }
        return continuousTimes;
    }

    /**
     * Linear search that returns the first non-null item whose config_en_name is "checkin", or
     * null if there is none.
     */
    private CreditItemBean getCheckInItemBean(List<CreditItemBean> mCreditBeanList) {
        for (int i = 0; i < mCreditBeanList.size(); i++) {
            CreditItemBean bean = mCreditBeanList.get(i);
            if (bean == null) {
                continue;
            } else if ("checkin".equals(bean.config_en_name)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * A streak day outside 1..7 leaves continueVcoin untouched. For each activity entry whose
     * checkin.vcoin_format has exactly seven values, the value at streak day minus one is added,
     * and a non-numeric value is logged and skipped. The base reward from getConfigCoin at that
     * index is added last. For example, day 3 with one activity listing 5 at index 2 and a base of
     * 10 gives 15.
     */
    public void parseCheckInAllCoin(int continuousTimes, JSONArray checkInLogArray, List<CreditItemBean> mCreditBeanList) {
        if (continuousTimes <= 0 || continuousTimes > 7 || mCreditBeanList == null
               || mCreditBeanList.isEmpty()) {
            return;
        }

        int allCoin = 0;
        if (checkInLogArray != null && checkInLogArray.length() > 0) {
            for (int i = 0; i < checkInLogArray.length(); i++) {
                JSONObject ob = checkInLogArray.optJSONObject(i);
                if (ob == null) {
                    continue;
                }
                JSONObject activityArgs = ob.optJSONObject("activity_args");
                if (activityArgs == null) {
                    continue;
                }
                JSONObject checkin = activityArgs.optJSONObject("checkin");
                if (checkin == null) {
                    continue;
                }
                JSONArray vcoin_format = checkin.optJSONArray("vcoin_format");
                if (vcoin_format != null && vcoin_format.length() == 7) {
                    int index = continuousTimes - 1;
                    if (index >= 0) {
                        try {
                            int coin = Integer.valueOf(vcoin_format.optString(index));
                            allCoin += coin;
                        } catch (Exception e) {
                            Log.i("Exception", ": " + e.getMessage());
                        }
                    }
                }
            }
        }
        CreditItemBean checkInBean = getCheckInItemBean(mCreditBeanList);
        if (checkInBean == null) {
            return;
        }
        int todayIndex = continuousTimes - 1;
        if (todayIndex >= 0) {
            int confCoin = checkInBean.getConfigCoin(todayIndex);
            int totalCoin = allCoin + confCoin;

            checkInBean.continueVcoin = totalCoin;
        } else {
            checkInBean.continueVcoin = 0;
        }
    }

}

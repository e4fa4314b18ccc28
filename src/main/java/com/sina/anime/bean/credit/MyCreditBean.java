/*
 * Parses the credit page response into the user's total, an optional banner and the list of credit
 * tasks. Helper parsers then enrich those same task objects in a fixed order: activity config,
 * today's progress, then check-in streak and reward. Each helper changes the shared
 * mCreditItemBeanList, so the list must be filled first.
 */
package com.sina.anime.bean.credit;

import android.util.Log;

import com.sina.anime.sharesdk.account.AccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class MyCreditBean implements Parser {

    public String user_total_credit;
    public List<CreditItemBean> mCreditItemBeanList = new ArrayList<>();
    public BannerBean mBannerBean;

    @Override
    public Object parse(Object response, Object... data) throws Exception {
        if (response != null && response instanceof JSONObject) {

            JSONObject dataObj = (JSONObject) response;
            JSONObject userInfo = dataObj.optJSONObject("user_info");
            if (userInfo != null) {
                user_total_credit = userInfo.optString("user_total_credit");
                // The total is pushed to AccountHelper only when it parses as an integer;
                // otherwise it is logged and user_total_credit keeps the raw string.
                try {
                    AccountHelper.setUserTotalCredit(Integer.valueOf(user_total_credit));
                } catch (NumberFormatException e) {
                    Log.i("", "parse: " + e.getMessage());
                }
            }
            JSONObject creditBannerObj = dataObj.optJSONObject("credit_banner");
            if (creditBannerObj != null) {
                mBannerBean = new BannerBean();
                mBannerBean.parse(creditBannerObj);
            }

            JSONArray configList = dataObj.optJSONArray("credit_config_list");
            if (configList != null && configList.length() > 0) {
                for (int i = 0; i < configList.length(); i++) {
                    JSONObject ob = configList.optJSONObject(i);
                    if (ob != null) {
                        CreditItemBean creditItemBean = new CreditItemBean();
                        creditItemBean.parse(ob);
                        mCreditItemBeanList.add(creditItemBean);
                    }
                }
            }

            JSONArray activityConfigList = dataObj.optJSONArray("credit_activity_config_list");
            new CreditActivityConfigBean().parse(activityConfigList, mCreditItemBeanList);

            JSONArray todayLogs = dataObj.optJSONArray("today_credit_logs");
            new CreditProgressBean().parse(todayLogs, mCreditItemBeanList);

            String today = dataObj.optString("today_date");
            JSONArray checkInLogs = dataObj.optJSONArray("checkin_log_list");
            CheckInBean checkInBean = new CheckInBean();

            int consecutiveCheckIn = checkInBean.parse(today, checkInLogs, mCreditItemBeanList);
            // A streak of 0 (no check-in today or yesterday, or missing input) is treated as day
            // 1, so the first day's reward is shown, while a streak of 4 asks for the fourth day's
            // reward. The activity list is read again here for its per-day coin tables.
            int curDay = consecutiveCheckIn == 0 ? 1 : consecutiveCheckIn;
            checkInBean.parseCheckInAllCoin(curDay, activityConfigList, mCreditItemBeanList);
        }
        return this;
    }
}

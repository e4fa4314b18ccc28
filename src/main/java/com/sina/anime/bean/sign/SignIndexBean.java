/*
 * Builds the sign-in index screen from one JSON response: banner, base sign-in state, bonus
 * activities, and per-date credit and coin histories. These feed seven DayItem entries placed
 * relative to today's position in the week. Past days take their amounts from the histories, while
 * today and future days take base amounts plus bonuses from each activity whose end still lies
 * ahead. resetTodaySignedData updates that result in place after signing in, without parsing
 * again.
 */
package com.sina.anime.bean.sign;

import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SignIndexBean implements Parser {
    public static String TAG = "SignIndexBean";
    /**
     * Set only when parse receives null or something other than a JSONObject, in which case
     * nothing else is filled.
     */
    public boolean isObjNull = false;

    public Qgirl qgirl = new Qgirl();
    public BaseConfig baseConfig = new BaseConfig();

    public DayItem[] sevenDays = new DayItem[7];

    public SignIndexBean() {
    }

    @Override
    public Object parse(Object obj, Object... objects) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject rootObj = (JSONObject) obj;
            JSONObject checkinBannerObj = rootObj.optJSONObject("checkin_banner");
            qgirl.parse(checkinBannerObj);

            String today_date = rootObj.optString("today_date");
            JSONArray checkin_log_list = rootObj.optJSONArray("checkin_log_list");
            JSONObject credit_checkin_configObj = rootObj.optJSONObject("credit_checkin_config");
            //parse base config
            baseConfig.parse(today_date, checkin_log_list, credit_checkin_configObj);

            JSONArray credit_activity_config_listArray = rootObj.optJSONArray("credit_activity_config_list");
            List<ActivityConfig> activityConfigList = new ArrayList<>();
            if (credit_activity_config_listArray != null && credit_activity_config_listArray.length() > 0) {
                for (int i = 0; i < credit_activity_config_listArray.length(); i++) {
                    JSONObject creditActivityObj = credit_activity_config_listArray.optJSONObject(i);
                    if (creditActivityObj != null) {
                        ActivityConfig activity = new ActivityConfig().parse(creditActivityObj);
                        // ActivityConfig.parse returns null when activity_args or checkin is
                        // missing, so such entries are skipped.
                        if (activity != null) {
                            activityConfigList.add(activity);
                        }
                    }
                }
            }

            JSONArray user_credit_log_listArray = rootObj.optJSONArray("user_credit_log_list");
            List<History> creditList = new ArrayList<>();
            if (user_credit_log_listArray != null && user_credit_log_listArray.length() > 0) {
                for (int i = 0; i < user_credit_log_listArray.length(); i++) {
                    JSONObject creditObj = user_credit_log_listArray.optJSONObject(i);
                    if (creditObj != null) {
                        History creditHistory = new History().parseCredit(creditObj);
                        creditList.add(creditHistory);
                    }
                }
            }

            JSONArray user_vcoin_log_listArray = rootObj.optJSONArray("user_vcoin_log_list");
            List<History> vcoinList = new ArrayList<>();
            if (user_vcoin_log_listArray != null && user_vcoin_log_listArray.length() > 0) {
                for (int i = 0; i < user_vcoin_log_listArray.length(); i++) {
                    JSONObject vcoinObj = user_vcoin_log_listArray.optJSONObject(i);
                    if (vcoinObj != null) {
                        History vcoinHistory = new History().parseVcoin(vcoinObj);
                        vcoinList.add(vcoinHistory);
                    }
                }
            }
            //计算今天在一周中的索引
            int todayIndex = 0;
            // When today is already signed it is the last counted day, so 3 consecutive days give
            // index 2; when it is not signed, today follows them, so 3 days give index 3.
            if(baseConfig.isTodaySigned){
                todayIndex = baseConfig.continuityDay - 1;
            }else{
                todayIndex = baseConfig.continuityDay;
            }

            AppLog.logError(TAG, "  ");
            AppLog.logError(TAG, "todayIndex:" + todayIndex + "  baseConfig:" + baseConfig.toString());
            AppLog.logError(TAG, "  ");

            for (int i = 0; i < sevenDays.length; i++) {
                DayItem dayItem = new DayItem();
                dayItem.index = i;
                // Each date is offset by i minus todayIndex days from today, e.g. with todayIndex
                // 2, index 0 gets an offset of -2 and index 4 an offset of +2.
                dayItem.dateStr = DateUtils.addDays(today_date, -(todayIndex - i));//今天日期 往前推几天
                dayItem.dateLong = DateUtils.parseCompactDate(dayItem.dateStr);

                AppLog.logError(TAG, "index:" + i + "  日期信息 " + dayItem.dateStr + " " + dayItem.dateLong);

                // State 0 marks days before today; their totals come from the history lists,
                // matched by date string, and are 0 when no entry matches.
                if (i < todayIndex) {//索引在今天之前
                    dayItem.state = 0;
                    dayItem.isSigned = true;
                    dayItem.credit = SignParseUtils.getNumFromHistory(dayItem.dateStr, creditList);
                    dayItem.vcoin = SignParseUtils.getNumFromHistory(dayItem.dateStr, vcoinList);
                    AppLog.logError(TAG, "index:" + dayItem.index + "  历史积分信息 state:" + dayItem.state + "  isSigned:" + dayItem.isSigned
                            + "  total-credit:" + dayItem.credit + "  total-vcoin:" + dayItem.vcoin);
                } else if (i == todayIndex) {//索引=今天的索引
                    // State 1 is today; its signed flag follows baseConfig, and activity bonuses
                    // are added on top of the base amounts.
                    dayItem.state = 1;
                    dayItem.isSigned = baseConfig.isTodaySigned;
                    dayItem.credit = baseConfig.incr_credit_num;
                    dayItem.vcoin = baseConfig.baseVcoinArray[i];

                    AppLog.logError(TAG, "index:" + dayItem.index + "  今日基础积分信息 state:" + dayItem.state + "  isSigned:" + dayItem.isSigned
                            + "  base-credit:" + dayItem.credit + "  base-vcoin:" + dayItem.vcoin);

                    SignParseUtils.setActivityCreditAndVcoinFromActivity(dayItem, activityConfigList);
                } else if (i > todayIndex) {//索引在今天之后
                    // State 2 marks future days, always unsigned, with the same base amounts plus
                    // bonuses as today.
                    dayItem.state = 2;
                    dayItem.isSigned = false;
                    dayItem.credit = baseConfig.incr_credit_num;
                    dayItem.vcoin = baseConfig.baseVcoinArray[i];

                    AppLog.logError(TAG, "index:" + dayItem.index + "  未来基础积分信息 state:" + dayItem.state + "  isSigned:" + dayItem.isSigned
                            + "  base-credit:" + dayItem.credit + "  base-vcoin:" + dayItem.vcoin);

                    SignParseUtils.setActivityCreditAndVcoinFromActivity(dayItem, activityConfigList);
                }

                AppLog.logError(TAG, "解析结束：" + dayItem.toString());
                AppLog.logError(TAG, "    ");
                sevenDays[i] = dayItem;
            }

        } else {
            isObjNull = true;
        }
        return this;
    }


    public SignIndexBean resetTodaySignedData() {
        baseConfig.isTodaySigned = true;
        // Raising continuityDay together with isTodaySigned keeps the todayIndex formula in parse
        // at the same value, e.g. 3 unsigned gives 3, and after this call 4 signed gives 4 - 1 =
        // 3.
        baseConfig.continuityDay++;

        for (int i = 0; i < sevenDays.length; i++) {
            DayItem dayItem = sevenDays[i];
            // Only today's entry, in state 1, is flipped; parse must have filled sevenDays first,
            // because every entry is read here.
            if (dayItem.state == 1) {
                dayItem.isSigned = true;
            }
        }
        return this;
    }
}

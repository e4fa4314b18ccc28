/*
 * Parses a sign-in page response into seven day entries, each with a credit amount and a signed
 * flag. parse reads today's date, fills the weekly credit table, loads the last check-in record
 * and only then builds sevenDays, because that step reads both the credit table and the cycle
 * count. A null or non-JSON input only sets isObjNull. resetTodaySignedData updates the built
 * entries in place after a sign-in.
 */
package com.sina.anime.bean.sign;

import android.text.TextUtils;

import com.sina.anime.utils.DateUtils;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.Parser;

public class SignBean implements Parser {

    /**
     * Filled by parseCredit; stays all 0 when the config or credit_reward is missing.
     */
    public int[] creditArray = new int[7];                  //一周每天的积分
    SignHistory signHistory = new SignHistory();             //签到历史记录
    public String today_date;                               //返回过来的今天的日期

    public String config_desc;                             //规则说明

    public boolean isTodaySigned = false;                   //今天是否 已经签到
    public int surplusDays = 6;                             //从今天到签到周期结束的剩余天数

    public DayItem[] sevenDays = new DayItem[7];            //页面显示数据
    public boolean isObjNull = false;

    public SignBean() {
    }


    @Override
    public Object parse(Object obj, Object... objects) throws Exception {
        if (obj != null && obj instanceof JSONObject) {
            JSONObject rootObj = (JSONObject) obj;
            today_date = rootObj.optString("today_date");
            JSONObject credit_checkin_configObj = rootObj.optJSONObject("credit_checkin_config");
            JSONObject last_checkin_log = rootObj.optJSONObject("last_checkin_log");

            parseCreditConfig(credit_checkin_configObj);
            parseLastCheckin(last_checkin_log);
            parseSignItems();

        } else {
            isObjNull = true;
        }
        return this;
    }

    private void parseSignItems() {
        for (int i = 0; i < sevenDays.length; i++) {
            DayItem item = new DayItem();
            item.credit = creditArray[i];
            // Leading days up to the cycle count are signed, e.g. cycle_continuous_times 3 marks
            // indexes 0, 1 and 2.
            if (i < signHistory.cycle_continuous_times) {
                item.isSigned = true;
            } else {
                item.isSigned = false;
            }
            sevenDays[i] = item;
        }
    }

    private void parseLastCheckin(JSONObject last_checkin_log) {
        if (last_checkin_log != null) {
            signHistory.parseHistory(last_checkin_log);

            // optString yields an empty string rather than null for a missing key, so this
            // comparison needs no null check on today_date.
            isTodaySigned = (today_date.equals(signHistory.checkin_day));
            getSurplusDays(signHistory.cycle_start_day);
        }
    }

    /***
     * /----start---today-----end-----/
     * 如果签到开始日期不存在或者today不存在 那么以6天表示
     * @param cycle_start_day
     */
    private void getSurplusDays(String cycle_start_day) {
        if (TextUtils.isEmpty(cycle_start_day) || TextUtils.isEmpty(today_date)) {
            surplusDays = 6;
        } else {
            //周期开始日期  加6天 算出 结束日期
            String end_time_str = DateUtils.addDays(cycle_start_day, 6);
            surplusDays = DateUtils.daysBetween(today_date, end_time_str);
        }
    }

    /***
     * 从config对象里面  解析出credit和规则说明
     */
    private void parseCreditConfig(JSONObject credit_checkin_configObj) {
        if (credit_checkin_configObj != null) {
            JSONObject config_argsObj = credit_checkin_configObj.optJSONObject("config_args");
            parseCredit(config_argsObj);

            config_desc = credit_checkin_configObj.optString("config_desc");
        }
    }

    private void parseCredit(JSONObject config_argsObj) {
        if (config_argsObj != null) {
            String creditStr = config_argsObj.optString("credit_reward");
            if (!TextUtils.isEmpty(creditStr)) {
                // Full-width commas are normalized first so both separators split the list.
                creditStr = creditStr.replace("，", ",");
                String[] creditArrayStr = creditStr.split(",");

                int len = creditArrayStr.length;

                // A single value fills all seven days, e.g. "10" gives 10 for every day; two to
                // six values fill from the start and repeat the last one, e.g. "10,20,30" gives
                // 10,20,30,30,30,30,30; otherwise the values are copied in order. A non-numeric
                // entry makes Integer.valueOf throw, which propagates out of parse.
                if (len == 1) {
                    for (int i = 0; i < 7; i++) {
                        creditArray[i] = Integer.valueOf(creditArrayStr[0]);
                    }
                } else if (len > 1 && len < 7) {
                    for (int i = 0; i < 7; i++) {
                        if (i <= len - 1) {
                            creditArray[i] = Integer.valueOf(creditArrayStr[i]);
                        } else {
                            creditArray[i] = Integer.valueOf(creditArrayStr[len - 1]);
                        }
                    }
                } else {
                    for (int i = 0; i < len; i++) {
                        creditArray[i] = Integer.valueOf(creditArrayStr[i]);
                    }
                }
            }
        }
    }

    /**
     * Flags the first unsigned day, e.g. with days 0 to 2 signed, day 3 becomes signed; when all
     * are already signed only isTodaySigned changes.
     */
    public SignBean resetTodaySignedData() {
        this.isTodaySigned = true;

        for (int i = 0; i < sevenDays.length; i++) {
            DayItem dayItem = sevenDays[i];
            if (!dayItem.isSigned) {
                dayItem.isSigned = true;    //签到一天
                break;
            }
        }
        return this;
    }
}

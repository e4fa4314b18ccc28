/*
 * Works out today's sign-in state and the base reward settings from the server's date string, a
 * list of recent check-in records and a credit configuration object. parse decides whether today
 * is already signed and how many consecutive days count toward the current seven-day cycle, then
 * reads the daily credit, a seven-slot coin table and the rule text. The defaults false, 0 and
 * zeroed slots remain wherever an input is missing.
 */
package com.sina.anime.bean.sign;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseConfig {
    public boolean isTodaySigned = false;         //是否签到
    public String todayDate;                    //今天的日期

    /**
     * Consecutive days in the current cycle; SignIndexBean turns it into today's position in the
     * week.
     */
    public int continuityDay = 0;         //连续签到天数
    public int incr_credit_num = 0;   //签到所得 每天积分数量
    public int[] baseVcoinArray = new int[7];

    public String signDes;                        //签到规则介绍

    public BaseConfig() {
    }


    public BaseConfig parse(String today_date, JSONArray checkin_log_list, JSONObject creditConfig) {
        todayDate = today_date;

        // 0条  1条  2条的情况
        if (checkin_log_list != null && checkin_log_list.length() > 0) {
            // If neither of the two records is dated today, today stays unsigned with 0 days; a
            // list of any length other than one or two leaves the defaults untouched.
            if (checkin_log_list.length() == 2) {        //两条签到记录 取日期为今天的那条
                for (int i = 0; i < checkin_log_list.length(); i++) {
                    JSONObject lastObj = checkin_log_list.optJSONObject(i);
                    if(lastObj != null) {
                        String checkin_day = lastObj.optString("checkin_day");
                        int todayContiNum = lastObj.optInt("continuous_times_format");
                        if (checkin_day.equals(todayDate)) {
                            isTodaySigned = true;
                            continuityDay = todayContiNum;
                        }
                    }

                }
            } else if (checkin_log_list.length() == 1) {  //只有一条签到记录
                JSONObject lastObj = checkin_log_list.optJSONObject(0);
                if (lastObj != null) {
                    String checkin_day = lastObj.optString("checkin_day");
                    int todayContiNum = lastObj.optInt("continuous_times_format");

                    if (checkin_day.equals(todayDate)) {      //签到的日期是今天，说明今天已经签到
                        isTodaySigned = true;
                        continuityDay = todayContiNum;
                    } else {                                //签到的日期不是今天 看连续签到数据，满7天从0开始
                        isTodaySigned = false;
                        continuityDay = todayContiNum;
                        // Worked example: a record from yesterday with continuous_times_format 7
                        // yields continuityDay 0, while a value of 5 stays 5.
                        if (continuityDay == 7) {
                            continuityDay = 0;
                        }
                    }
                }
            }
        }

        if (creditConfig != null) {
            incr_credit_num = SignParseUtils.formatForInt(creditConfig.optString("incr_credit_num"));
            JSONArray vcoinArray = creditConfig.optJSONArray("vcoin_reward_format");
            // The null check inside the loop condition leaves the table at all zeros when
            // vcoin_reward_format is missing; blank or non-numeric entries also become 0.
            for (int i = 0; vcoinArray != null && i < vcoinArray.length(); i++) {
                String vcoin = vcoinArray.optString(i);
                baseVcoinArray[i] = SignParseUtils.formatForInt(vcoin);
            }

            signDes = creditConfig.optString("config_desc");
        }
        return this;
    }

    @Override
    public String toString() {
        return "BaseConfig{" +
                "isTodaySigned=" + isTodaySigned +
                ", continuityDay=" + continuityDay +
                ", incr_credit_num=" + incr_credit_num +
                ", baseVcoinArray=" + Arrays.toString(baseVcoinArray) +
                ", signDes='" + signDes + '\'' +
                ", todayDate='" + todayDate + '\'' +
                '}';
    }
}

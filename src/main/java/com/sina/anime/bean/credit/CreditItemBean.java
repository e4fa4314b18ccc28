/*
 * Holds one credit task's server config together with per-user values that other parsers fill in
 * later, and exposes the per-day coin reward table by index.
 */
package com.sina.anime.bean.credit;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditItemBean implements Serializable {
    public String config_en_name;
    public String config_cn_name;
    public int incr_credit_num;
    public int incr_credit_limit;
    /**
     * Reward for each consecutive check-in day, indexed by day minus one, which is how CheckInBean
     * reads it.
     */
    public int[] vcoin_reward_format;

    //以下配置信息为当前用户对应的有界面上的值每个用户都不一样
    public int creditSum; //任务所需要的总积分值
    public int currentProgress; //积分完成进度得到的增量
    public int continueVcoin; //连续签到情况下的所需发放的喵饼,签到时需要使用

    public boolean isCheckIn;//只有签到item使用该字段，并且每次从服务器获取并解析确定其签到状态。

    /**
     * incr_credit_num, incr_credit_limit and every vcoin_reward_format entry go through
     * Integer.valueOf, so a missing or non-numeric value throws NumberFormatException out of
     * parse. The reward array is created only when the server sends a non-empty list; otherwise it
     * stays null.
     */
    public void parse(JSONObject ob) {
        if (ob != null) {
            config_en_name = ob.optString("config_en_name");
            config_cn_name = ob.optString("config_cn_name");
            incr_credit_num = Integer.valueOf(ob.optString("incr_credit_num"));
            incr_credit_limit = Integer.valueOf(ob.optString("incr_credit_limit"));
            JSONArray vcoinFormatArray = ob.optJSONArray("vcoin_reward_format");
            if (vcoinFormatArray != null && vcoinFormatArray.length() > 0) {
                vcoin_reward_format = new int[vcoinFormatArray.length()];
                for (int i = 0; i < vcoinFormatArray.length(); i++) {
                    String initCoin = vcoinFormatArray.optString(i);
                    vcoin_reward_format[i] = Integer.valueOf(initCoin);
                }

            }
        }

    }

    public void setCreditSum(int creditSum) {
        this.creditSum = creditSum;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Returns 0 when no reward table was parsed or the index is past its end, for example index 7
     * on a seven-entry table.
     */
    public int getConfigCoin(int index) {
        if (vcoin_reward_format != null && vcoin_reward_format.length > index) {
            return vcoin_reward_format[index];
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "CreditItemBean{" +
                "config_en_name='" + config_en_name + '\'' +
                ", config_cn_name='" + config_cn_name + '\'' +
                ", incr_credit_num=" + incr_credit_num +
                ", incr_credit_limit=" + incr_credit_limit +
                ", vcoin_reward_format=" + Arrays.toString(vcoin_reward_format) +
                ", creditSum=" + creditSum +
                ", currentProgress=" + currentProgress +
                ", continueVcoin=" + continueVcoin +
                '}';
    }
}

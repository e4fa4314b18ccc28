/*
 * Turns one credit log record into display strings: a signed amount with a unit, a formatted time,
 * and an action label looked up in a config map keyed by the record's update_action.
 */
package com.sina.anime.bean.credit;

import android.text.TextUtils;

import com.sina.anime.utils.DateUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CreditDetailItemBean implements Serializable {
    private final String login = "login";                               //登陆加喵饼
    private final String checkin = "checkin";                           //签到加喵饼
    private final String share_comic = "share";                      //分享作品加喵饼
    private final String read_comic = "read";                      //阅读作品加喵饼
    private final String comment_comic = "comment";                 //评论作品加喵饼

    private final int CONFIG_BASE = 1;
    private final int CONFIG_ACTIVITY = 2;

    public String textCount;     //积分变动数量
    public String textAction;    //说明
    public String date;        //时间

    private int config_type;                //CONFIG_BASE 和 CONFIG_ACTIVITY
    private int config_id;
    private String update_action;
    private String defaultTextHint = " 喵饼";    //积分总数单位
    private String defaultActionHint = "赠送";

    /**
     * Either argument may be null. The amount gets "+" only for update_type 1 and "-" for any
     * other value, so type 1 with 5 gives "+5 喵饼". A zero amount blanks the text, and a
     * create_time of zero or less gives an empty date.
     */
    public void parse(JSONObject myCredit, JSONObject baseConfig) {
        if (myCredit != null) {
            config_type = myCredit.optInt("config_type");
            config_id = myCredit.optInt("config_id");
            long createTime = myCredit.optLong("create_time");
            int update_type = myCredit.optInt("update_type");
            int update_credit_num = myCredit.optInt("update_credit_num");
            update_action = myCredit.optString("update_action");
            date = createTime <= 0 ? "" : DateUtils.formatDateTime(createTime);
            textCount = (update_type == 1 ? "+" : "-") + update_credit_num + defaultTextHint;
            if (update_credit_num == 0) {
                textCount = "";
            }
        }

        // textAction is left unchanged when baseConfig has no entry for the action, and set to
        // empty when the entry has no config_cn_name.
        if (baseConfig != null) {
            JSONObject configItem = baseConfig.optJSONObject(update_action);
            if (configItem != null) {
                String confCn = configItem.optString("config_cn_name");
                if (!TextUtils.isEmpty(confCn)) {
                    textAction = confCn;
                } else {
                    textAction = "";
                }
            }
        }
    }
}

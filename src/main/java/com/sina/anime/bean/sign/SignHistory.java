/*
 * Copies one check-in record's fields from JSON; missing keys become empty strings or 0, and a
 * null object leaves every field at its default. SignBean reads checkin_day, cycle_start_day and
 * cycle_continuous_times from it.
 */
package com.sina.anime.bean.sign;

import org.json.JSONObject;

public class SignHistory {
    public String user_id;
    public String checkin_day;
    public int continuous_times;
    public String create_source;
    public int create_time;
    public String checkin_uuid;
    public String cycle_start_day;
    /**
     * Days signed in the current cycle; SignBean marks that many leading days as signed.
     */
    public int cycle_continuous_times;

    public SignHistory() {
    }

    public SignHistory parseHistory(JSONObject dataObj) {
        if (dataObj != null) {
            user_id = dataObj.optString("user_id");
            checkin_day = dataObj.optString("checkin_day");
            continuous_times = dataObj.optInt("continuous_times");
            create_source = dataObj.optString("create_source");
            create_time = dataObj.optInt("create_time");
            checkin_uuid = dataObj.optString("checkin_uuid");
            cycle_start_day = dataObj.optString("cycle_start_day");
            cycle_continuous_times = dataObj.optInt("cycle_continuous_times");
        }
        return this;
    }
}

/*
 * Builds one sign-in activity from a JSON object: its time window, a per-day credit bonus and a
 * seven-slot coin table read from activity_args.checkin. parse returns null when the object or
 * either nested section is absent, which lets callers drop unusable entries, and toString feeds
 * the values into log lines.
 */
package com.sina.anime.bean.sign;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityConfig {
    public long start_time;
    public long end_time;
    private String activity_id;
    private String activity_title;
    public int credit;
    /**
     * Indexed by day position 0 to 6; slots with no matching vcoin_format entry stay 0.
     */
    public int[] vcoinArray = new int[7];

    public ActivityConfig() {

    }


    public ActivityConfig parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        activity_id = obj.optString("activity_id");
        activity_title = obj.optString("activity_title");

        start_time = obj.optLong("start_time");
        // Values below the threshold are scaled by 1000, e.g. 1600000000 becomes 1600000000000,
        // while larger values are kept as given.
        if(start_time < 100000000000L){
            start_time = start_time * 1000;
        }

        end_time = obj.optLong("end_time");
        if(end_time < 100000000000L){
            end_time = end_time * 1000;
        }

        JSONObject activityObj = obj.optJSONObject("activity_args");
        if (activityObj == null) {
            return null;
        }

        JSONObject checkinObj = activityObj.optJSONObject("checkin");
        if (checkinObj == null) {
            return null;
        }

        credit = checkinObj.optInt("credit");
        JSONArray vcoinFormatArray = checkinObj.optJSONArray("vcoin_format");
        if (vcoinFormatArray != null && vcoinFormatArray.length() > 0) {
            for (int i = 0; i < vcoinFormatArray.length(); i++) {
                String vcoin = vcoinFormatArray.optString(i);
                // Blank or non-numeric entries become 0 through formatForInt.
                vcoinArray[i] = SignParseUtils.formatForInt(vcoin);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "ActivityConfig{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                ", credit=" + credit +
                ", vcoinArray=" + Arrays.toString(vcoinArray) +
                '}';
    }
}

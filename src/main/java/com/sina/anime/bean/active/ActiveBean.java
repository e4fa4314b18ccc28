/*
 * Holds one activity entry filled from JSON by parse, which returns this for chaining. The cover
 * path is combined with the response's site image base through ImageUrlUtils. Start and end times
 * arrive as numbers and are stored as DateUtils date-only strings. Callers fill tongjiIndex and
 * state.
 */
package com.sina.anime.bean.active;

import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONObject;

public class ActiveBean{
    public String activity_id;
    public String activity_title;
    public String activity_cover;
    public int activity_click_type;
    public JSONObject  activity_click_args;
    public String activity_start_time;
    public String activity_end_time;
    public String activity_sort;
    public String activity_status;
    public String create_time;

    public int   tongjiIndex;  //用于统计的index，自己添加，不是接口返回
    public int   state;  //0 正在进行中，1 即将开始，自己添加，不是接口返回

    public ActiveBean parse(JSONObject jsonObject,String siteImage){
        // A null object leaves every field untouched. Absent keys give empty strings, 0 for the
        // int field, and 0 as the time value before formatting.
        if (jsonObject!=null){
            activity_id = jsonObject.optString("activity_id");
            activity_title = jsonObject.optString("activity_title");
            activity_cover = jsonObject.optString("activity_cover");
            activity_cover = ImageUrlUtils.prependBaseUrl(activity_cover,siteImage);
            activity_click_type = jsonObject.optInt("activity_click_type");
            activity_click_args = jsonObject.optJSONObject("activity_click_args");
            long startTime = jsonObject.optLong("activity_start_time");
            activity_start_time = DateUtils.formatDateOnly(startTime);
            long endTime = jsonObject.optLong("activity_end_time");
            activity_end_time = DateUtils.formatDateOnly(endTime);
            activity_sort = jsonObject.optString("activity_sort");
            activity_status = jsonObject.optString("activity_status");
            create_time = jsonObject.optString("create_time");
        }

        return this;
    }
}

package com.sina.anime.bean.msg;

import com.sina.anime.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知(墨汁)消息。A tap opens it like a push: notice_click_type is the click type and
 * notice_click_args holds its arguments in order (argsObject1 = the object id or link,
 * argsObject2 = the second id, e.g. a chapter id).
 */
public class InkMssageBean {
    public String notice_id;
    public String notice_title;
    public String notice_content;
    public String notice_cover;
    public long create_time;
    public int notice_click_type;
    public String argsObject1;
    public String argsObject2;

    public InkMssageBean parse(JSONObject json, String siteImage) {
        if (json != null) {
            notice_id = json.optString("notice_id");
            notice_title = json.optString("notice_title");
            notice_content = json.optString("notice_content");
            notice_cover = ImageUrlUtils.prependBaseUrl(json.optString("notice_cover"), siteImage);
            create_time = json.optLong("create_time");
            notice_click_type = json.optInt("notice_click_type");
            JSONArray args = json.optJSONArray("notice_click_args");
            if (args != null) {
                argsObject1 = args.optString(0);
                argsObject2 = args.optString(1);
            }
        }
        return this;
    }
}

/*
 * Holds one push or activity target: the click type, display text, ids and a link, plus the source
 * it came from. parse fills it from a push payload JSON, parseActive from an activity JSON, and
 * setValue from explicit arguments. Each of these returns this, so calls can be chained. It is
 * Serializable so that PushIntentService can put it into an Intent extra for PushTransferActivity.
 */
package com.sina.anime.gt;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推 Push推送 Bean
 */

public class PushBean implements Serializable {
    public static final long serialVersionUID = 5563726561497133655L;

    /**
     * These are the values stored in from; parse always sets FROM_PUSH and parseActive
     * FROM_ACTIVE, while setValue takes whatever value its caller passes.
     */
    public static final int FROM_BANNER = 1;//图片点击类
    public static final int FROM_PUSH = 2;//Push推送
    public static final int FROM_LINKEDME = 3;
    public static final int FROM_CUSTOM_SCHEME = 4;//自定义scheme
    public static final int FROM_INK_LIST = 5;//墨迹列表
    public static final int FROM_ACTIVE = 6;//强推活动位
    public static final int FROM_ACTIVE_POSITION = 7;

    public int clickType;
    public String title;
    public String message;
    public String appActivityTitle;
    public String objId;
    public String url;
    public String sid;
    public int from; //跳转源
    /**
     * Starts as "0", and parse also sets it to "0" when the td key is missing.
     */
    public String pushId = "0";

    public PushBean setValue(int clickType, String title, String objId, String url, String sid, int from) {
        this.clickType = clickType;
        this.title = title;
        this.objId = objId;
        this.url = url;
        this.from = from;
        // Only click type 3 keeps the given sid; any other type copies objId into sid, so
        // setValue(1, t, "42", u, "7", FROM_BANNER) leaves sid as "42".
        if (clickType == 3) {
            this.sid = sid;
        } else {
            this.sid = objId;
        }
        return this;
    }

    public PushBean parse(JSONObject json) throws JSONException {
        // from is set before the null check, so a null JSON still marks the bean as a push and
        // leaves the other fields unchanged.
        from = FROM_PUSH;
        if (json != null) {
            // Missing keys give 0 for ct and empty strings for the text fields, because optInt and
            // optString fall back to those; earlier values are overwritten either way.
            clickType = json.optInt("ct");
            title = json.optString("nt");
            message = json.optString("nm");
            appActivityTitle = json.optString("vt");
            objId = json.optString("id");
            url = json.optString("url");
            sid = json.optString("sid");
            pushId = json.optString("td", "0");
        }
        return this;
    }

    /**
     * activityClickType becomes clickType. Each type reads only its own id or link field and leaves the other
     * fields unchanged. Unlisted types set no fields.
     */
    public PushBean parseActive(JSONObject json, int activityClickType) throws JSONException {
        from = FROM_ACTIVE;
        this.clickType = activityClickType;
        if (json != null) {
            // Types 2 and 3 share fields: both read comic_id into objId and chapter_id into sid.
            if (activityClickType == 2 || activityClickType == 3) {
                objId = json.optString("comic_id");
                sid = json.optString("chapter_id");
            } else if (activityClickType == 4) {
                url = json.optString("webview_link");
            } else if (activityClickType == 4) {
                url = json.optString("webview_link");
            } else if (activityClickType == 5) {
                url = json.optString("brower_link");
            } else if (activityClickType == 16) {
                objId = json.optString("pic_id");
            } else if (activityClickType == 17) {
                objId = json.optString("topic_id");
            } else if (activityClickType == 18) {
                objId = json.optString("post_id");
            } else if (activityClickType == 22) {
                objId = json.optString("author_id");
            }
        }
        return this;
    }

    @Override
    public String toString() {
        // pushId is not part of this text.
        return "PushBean{" +
                "clickType=" + clickType +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", appActivityTitle='" + appActivityTitle + '\'' +
                ", objId='" + objId + '\'' +
                ", url='" + url + '\'' +
                ", sid='" + sid + '\'' +
                ", from=" + from +
                '}';
    }
}

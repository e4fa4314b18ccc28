/*
 * Builds one event record and sends it through TongjiReporter.sendEncryptedTu. The constructor
 * turns the id levels into event_id JSON, and turns key/value pairs plus a gender flag into
 * attach_info; event_time is fixed when the object is created. upload then fills the shared device
 * fields in the parent and sends a SPLITE_STRING-separated row. The static helpers build and
 * upload in one call, and the comic and picture variants supply fixed key names.
 */
package com.sina.anime.bean.statistic;

import android.text.TextUtils;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.SexSkinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.TongjiReporter;

public class PointLog extends StatisticLog {

    private static final String TAG = "PointLog";

    String event_id;
    /**
     * Captured at construction, not at upload, so a delayed upload still reports when the event
     * was created.
     */
    String event_time = String.valueOf(System.currentTimeMillis());

    public static void upload(String... statIds) {
        PointLog log = new PointLog(statIds, null, null);
        log.upload();
    }

    public static void upload(Object[] keys, Object[] values, String... statIds) {
        PointLog log = new PointLog(statIds, keys, values);
        log.upload();
    }

    /**
     * Example: uploadComic("123", 4, ids) yields attach_info with gender, comic_id "123" and index
     * "4"; the int is stored as text.
     */
    public static void uploadComic(String key, int value, String... statIds) {
        Object[] keys = PointLog.array("comic_id", "index");
        Object[] values = PointLog.array(key, String.valueOf(value));
        PointLog log = new PointLog(statIds, keys, values);
        log.upload();
    }

    public static void uploadComic(String key, String... statIds) {
        Object[] keys = PointLog.array("comic_id");
        Object[] values = PointLog.array(key);
        PointLog log = new PointLog(statIds, keys, values);
        log.upload();
    }

    public static void uploadPic(String key, int value, String... statIds) {
        Object[] keys = PointLog.array("picture_id", "index");
        Object[] values = PointLog.array(key, String.valueOf(value));
        PointLog log = new PointLog(statIds, keys, values);
        log.upload();
    }

    public static void uploadPic(String key, String... statIds) {
        Object[] keys = PointLog.array("picture_id");
        Object[] values = PointLog.array(key);
        PointLog log = new PointLog(statIds, keys, values);
        log.upload();
    }

    /**
     * Returns the varargs array itself, a short way to write key and value arrays inline.
     */
    public static String[] array(String... strings) {
        return strings;
    }

    public PointLog(String[] ids, Object[] keys, Object[] values) {
        getEventIds(ids);
        getAttachInfo(keys, values);
    }

    @Override
    public void upload() {
        // event_id stays null when no ids were given, so such a log is dropped here, before any
        // shared field or the reporter is touched.
        if (TextUtils.isEmpty(event_id)) {
            return;
        }
        super.upload();
        if (WeiBoAnimeApplication.instance.tongjiReporter == null) {
            WeiBoAnimeApplication.instance.tongjiReporter = new TongjiReporter();
        }
        WeiBoAnimeApplication.instance.tongjiReporter.sendEncryptedTu(toString());
        AppLog.logError(TAG, event_id + " " + attach_info);
    }

    @Override
    public String toDebugString() {
        return "user_id:" +
                user_id +
                "|event_id:" +
                event_id +
                "|attach_info:" +
                attach_info +
                "|session_id:" +
                session_id +
                "|\n\n"
                ;
    }

    @Override
    public String toString() {
        return user_id +
                SPLITE_STRING +
                device_id +
                SPLITE_STRING +
                sys_version +
                SPLITE_STRING +
                device_model +
                SPLITE_STRING +
                app_version +
                SPLITE_STRING +
                event_id +
                SPLITE_STRING +
                attach_info +
                SPLITE_STRING +
                event_time +
                SPLITE_STRING +
                session_id +
                SPLITE_STRING +
                source_id +
                SPLITE_STRING +
                platform
                ;
    }

    /**
     * Numbers the ids from 1: ids "a", "b" give {"l1_id":"a","l2_id":"b"}. A null or empty array
     * leaves event_id null.
     */
    private void getEventIds(String[] ids) {
        if (ids != null && ids.length > 0) {
            JSONObject jObj = new JSONObject();
            int length = ids.length;
            for (int i = 0; i < length; i++) {
                try {
                    jObj.put("l" + (i + 1) + "_id", ids[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            event_id = jObj.toString();
        }
    }

    private void getAttachInfo(Object[] keys, Object[] values) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
            // gender is always put first. Extra pairs are added only when both arrays exist with
            // equal length; otherwise all of them are dropped. A pair whose key or value text is
            // empty is skipped.
            if (keys != null && values != null && keys.length == values.length) {
                int length = keys.length;
                for (int i = 0; i < length; i++) {
                    String k = String.valueOf(keys[i]);
                    String v = String.valueOf(values[i]);
                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        jObj.put(k, v);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // A JSONException is swallowed, so attach_info keeps whatever was put before it was
        // thrown.
        attach_info = jObj.toString();
    }
}

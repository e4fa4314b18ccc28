/*
 * Asks the server for today's check-in status and turns the answer into at most one boolean
 * callback on the supplied listener. The status is read from a JSONObject field: 1 maps to false
 * and 2 to true, while any other value, a missing field or a non-JSON payload produces no callback
 * at all.
 */
package com.sina.anime.utils;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.ui.callback.OnToggleListener;

import org.json.JSONObject;

import sources.retrofit2.api.SignApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class CheckInUtils {

    /**
     * 查询今日签到状态，并通过 listener 回调结果
     */
    public static void requestCheckIn(BaseActivity baseActivity, OnToggleListener listener) {
        SignApi api = new SignApi(baseActivity);
        api.loadTodayStatus(new ParserSubscriber(baseActivity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleCheckIn((ObjectBean) parser, codeMsgBean);
            }

            protected void handleCheckIn(ObjectBean bean, CodeMsgBean codeMsgBean) {
                // A missing or non-JSONObject payload returns silently, so the listener is not
                // called.
                if (bean == null || bean.mObject == null || !(bean.mObject instanceof JSONObject)) {
                    return;
                }
                JSONObject object = (JSONObject) bean.mObject;
                // optInt yields 0 when the key is absent, which matches neither branch below.
                int checkinStatus = object.optInt("today_checkin_status");
                if (checkinStatus == 1) {
                    if (listener != null) {
                        listener.onToggle(false);
                    }
                } else if (checkinStatus == 2) {
                    if (listener != null) {
                        listener.onToggle(true);
                    }
                }
            }

            // A failed request reports true, the same as status 2.
            @Override
            protected void onError(ApiException ex) {
                if (listener != null) {
                    listener.onToggle(true);
                }
            }
        });
    }
}

/*
 * Records one page visit. Creating the log stamps start_time and may start a new session. upload
 * stamps end_time, stores that time in the application as the reference for the next page's
 * session check, and sends a SPLITE_STRING-separated row through TongjiReporter.sendEncryptedTp.
 * The session id it may replace is the static one shared with every StatisticLog subclass.
 */
package com.sina.anime.bean.statistic;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.AppLog;

import java.util.UUID;

import sources.retrofit2.api.TongjiReporter;

public class PageLog extends StatisticLog {
    public long start_time;
    public long end_time;
    String page_name;
    public String refer_page_name;

    private static final String TAG = "PageLog";

    public PageLog(String pageName) {
        start_time = System.currentTimeMillis();
        page_name = pageName;
        checkNewSession();
    }

    public void setReferPageName(String pageName) {
        refer_page_name = pageName;
    }

    public void setAttachInfo(String info) {
        attach_info = info;
    }

    private void checkNewSession() {
        // Operator precedence groups this as null, or startTime > 0 and more than 30 s past it.
        // Example: the last page upload was at 100000 ms and this page is created at 131000 ms;
        // 131000 > 130000, so a new UUID replaces the shared session id and the referrer is
        // cleared.
        if (session_id == null || WeiBoAnimeApplication.instance.startTime > 0 && start_time > WeiBoAnimeApplication.instance.startTime + 30 * 1000) {
            session_id = UUID.randomUUID().toString();
            refer_page_name = "";
            AppLog.logError(TAG, "生成SesstionId: " + session_id);
        }
    }

    @Override
    public void upload() {
        super.upload();
        // end_time is taken after super.upload has filled the static device fields. Storing it as
        // startTime gives the next PageLog the time it compares against.
        end_time = System.currentTimeMillis();
        WeiBoAnimeApplication.instance.startTime = end_time;
        if (WeiBoAnimeApplication.instance.tongjiReporter == null) {
            WeiBoAnimeApplication.instance.tongjiReporter = new TongjiReporter();
        }
        WeiBoAnimeApplication.instance.tongjiReporter.sendEncryptedTp(toString());
        AppLog.logError(TAG, page_name + " " + refer_page_name + " " + attach_info);
    }

    @Override
    public String toDebugString() {
        return "user_id:" +
                user_id +
                "|start_time:" +
                start_time +
                "|end_time:" +
                end_time +
                "|page_name:" +
                page_name +
                "|refer_page_name:" +
                refer_page_name +
                "|attach_info:" +
                attach_info +
                "|session_id:" +
                session_id +
                "|\n\n"
                ;
    }

    @Override
    public String toString() {
        // Field order is the upload format. Null page names become empty text; the other fields
        // are joined as they are.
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
                String.valueOf(start_time) +
                SPLITE_STRING +
                String.valueOf(end_time) +
                SPLITE_STRING +
                (page_name == null ? "" : page_name) +
                SPLITE_STRING +
                (refer_page_name == null ? "" : refer_page_name) +
                SPLITE_STRING +
                attach_info +
                SPLITE_STRING +
                session_id +
                SPLITE_STRING +
                source_id +
                SPLITE_STRING +
                platform
                ;
    }
}

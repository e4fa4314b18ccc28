package com.sina.anime.bean.statistic;

import android.os.Build;
import android.text.TextUtils;

import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UuidManager;

import java.util.UUID;

public abstract class StatisticLog {
    public static final String SPLITE_STRING = "\u0001";

    public static String session_id;

    static String device_id = "";
    static String sys_version = "";
    static String device_model = "";
    static String app_version = "";
    String user_id = "";
    static String source_id = "";
    static String platform = "";
    String attach_info = "";

    public StatisticLog() {
        session_id = getSessionId();
        user_id = AccountHelper.getUserId() == null ? "" : AccountHelper.getUserId();
    }

    public static String getSessionId() {
        if (session_id == null) {
            session_id = UUID.randomUUID().toString();
        }
        return session_id;
    }

    public void upload() {
        if (TextUtils.isEmpty(source_id)) {
            source_id = AppUtils.getChannelName();
        }
        if (TextUtils.isEmpty(platform)) {
            platform = "Android";
        }
        if (TextUtils.isEmpty(device_id)) {
            device_id = UuidManager.getUuid();
        }
        if (TextUtils.isEmpty(sys_version)) {
            sys_version = getSysVersion();
        }
        if (TextUtils.isEmpty(device_model)) {
            device_model = getDeviceModel();
        }
        if (TextUtils.isEmpty(app_version)) {
            app_version = getAppVersion();
        }
    }

    public abstract String toDebugString();

    public static String getDeviceModel() {
        return (Build.BRAND + " " + Build.MODEL).trim();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return AppUtils.getVersionName() + "(20180918)";
    }
}

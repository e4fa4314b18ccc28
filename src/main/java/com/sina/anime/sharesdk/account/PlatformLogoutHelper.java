/*
 * Signs the user out of one ShareSDK platform, reporting through an optional
 * PlatformActionListener supplied by setListener.
 */
package com.sina.anime.sharesdk.account;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class PlatformLogoutHelper {
    // 上下文
    private Activity activity;
    private PlatformActionListener listener = null;

    public PlatformLogoutHelper(
            Activity activity) {
        // 初始化
        this.activity = activity;
    }

    public void setListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void logoutPlatform(Platform platform) {
        if (platform == null) {
            return;
        }

        // The listener is attached first so callbacks from removeAccount and showUser reach it,
        // which means setListener must run before this method. removeAccount is skipped when no
        // valid authorization exists.
        platform.setPlatformActionListener(listener);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.showUser(null);
    }
}

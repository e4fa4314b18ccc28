/*
 * Event that tells listeners which share channels to show; initialized is false for the
 * constructor based on login and true for the fully specified one.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.sharesdk.account.AccountHelper;

public class EventShareConfig {

    public boolean initialized = false;

    public boolean shareEnabled = false;

    public boolean weiboEnabled = false;

    public boolean wechatEnabled = false;

    public EventShareConfig(boolean showWeibo, boolean showWechat) {
        // Each channel is enabled only when it is requested and the user is logged in; for
        // example, showWeibo true while logged out gives weiboEnabled false. shareEnabled stays
        // false here.
        boolean loggedIn = AccountHelper.isLoggedIn();
        this.weiboEnabled = showWeibo && loggedIn;
        this.wechatEnabled = showWechat && loggedIn;
        this.initialized = false;
    }

    public EventShareConfig(boolean shareEnabled, boolean weiboEnabled, boolean wechatEnabled) {
        this.shareEnabled = shareEnabled;
        this.weiboEnabled = weiboEnabled;
        this.wechatEnabled = wechatEnabled;
        this.initialized = true;
    }

    public void post() {

        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }
}

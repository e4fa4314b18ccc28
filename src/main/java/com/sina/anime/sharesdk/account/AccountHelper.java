/*
 * Keeps the signed-in user as the first row of the local UserBean table and exposes it through
 * static getters. Each getter re-reads the table through getUserBean, so there is no cached copy
 * to keep in step. startLogin and launchLoginIfNeeded open LoginActivity. logout clears the user
 * row, the click, favourite, reading and history tables, cookies and the push binding, then posts
 * bus events so listeners reset. isLoggedIn reads only the user table, so clearing that row is
 * what makes the app count as logged out.
 */
package com.sina.anime.sharesdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.db.ClickHistoryBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventShareConfig;
import com.sina.anime.ui.action.UpdateIconHelper;
import com.sina.anime.ui.activity.GuideActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import sources.retrofit2.cookie.CookieHelper;

public class AccountHelper {

    /**
     * The listener is kept in the application's shareHelper field rather than carried in the
     * Intent. If the application instance is null, the listener is dropped but LoginActivity still
     * opens with loginTag as its extra.
     */
    public static void startLogin(Activity activity, String loginTag, LoginListener listener) {
        if (WeiBoAnimeApplication.instance != null) {
            WeiBoAnimeApplication.instance.shareHelper = listener;
        }
        Intent mIntent = new Intent(activity, LoginActivity.class);
        mIntent.putExtra("loginTag", loginTag);
        activity.startActivity(mIntent);
    }

    /**
     * Skips only the splash and guide screens and does not consult isLoggedIn. Any other activity
     * starts LoginActivity even for a signed-in user, and no loginTag extra is set.
     */
    public static void launchLoginIfNeeded(Activity activity) {
        if (activity instanceof SplashActivity || activity instanceof GuideActivity) {
            return;
        }
        Intent mIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(mIntent);
    }

    /**
     * 是否已经登录
     *
     * @return true: 已经登录,false:未登录
     */
    public static boolean isLoggedIn() {
        // Logged in means a user row exists and its userId is not blank by
        // UrlTextUtils.isBlankValue; a row left with a blank id counts as logged out.
        UserBean bean = getUserBean();
        return bean != null && !UrlTextUtils.isBlankValue(bean.userId);
    }

    /**
     * 是否为KOL
     */
    public static boolean isKol() {
        UserBean bean = getUserBean();
        // With no user row the result is false.
        return bean != null ? bean.isKol : false;
    }

    /**
     * 获取用户ID
     *
     * @return userID
     */
    public static String getUserId() {
        UserBean bean = getUserBean();
        if (bean != null && bean.userId != null) {
            return bean.userId;
        }
        return null;
    }

    /**
     * 获取用户头像
     *
     * @return userAvatar
     */
    public static String getUserAvatar() {
        UserBean bean = getUserBean();
        if (bean != null && bean.userAvatar != null) {
            return bean.userAvatar;
        }
        return null;
    }

    /**
     * 获取用户名称
     *
     * @return userNickname
     */
    public static String getUserNickname() {
        UserBean bean = getUserBean();
        if (bean != null && bean.userNickname != null) {
            return bean.userNickname;
        }
        return null;
    }

    /**
     * 获取用户
     */
    public static UserBean getUserBean() {
        // Only the first row is used, so the table is treated as holding a single user. A database
        // error is logged and handled like an empty table, returning null.
        try {
            List<UserBean> list = UserBean.listAll(UserBean.class);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            AppLog.logErrorWithTag("getUserData()" + e.getMessage());
        }
        return null;
    }

    public static int getUserTotalVcoin() {
        UserBean bean = getUserBean();
        // Callers cannot tell a zero balance from having no signed-in user, since both give 0;
        // getUserTotalCredit below behaves the same way.
        return bean != null ? bean.userTotalVcoin : 0;
    }

    public static int getUserTotalCredit() {
        UserBean bean = getUserBean();
        return bean != null ? bean.userTotalCredit : 0;
    }

    public static void setUserTotalCredit(int total_credit) {
        UserBean bean = getUserBean();
        // With no stored user the new value is discarded; no row is created.
        if (bean != null) {
            bean.userTotalCredit = total_credit;
            bean.save();
        }
    }

    public static void setUserTotalVcoin(int totalVcoin) {
        UserBean bean = getUserBean();
        if (bean != null) {
            bean.userTotalVcoin = totalVcoin;
            bean.save();
        }
    }

    public static void clearUserData() {
        try {
            UserBean.deleteAll(UserBean.class);
        } catch (Exception e) {
            AppLog.logError("UserBean", e.getMessage());
        }
    }

    /**
     * Every step runs whether or not a user was logged in. The user, click and favourite deletions
     * catch and log their own errors, so one failing table does not stop the others.
     */
    public static void logout(Context context, boolean isCallback) {
        //清除用户数据
        clearUserData();
        //点击记录
        try {
            ClickHistoryBean.deleteAll(ClickHistoryBean.class);
        } catch (Exception e) {
            AppLog.logError("ClickHistoryBean", e.getMessage());
        }
        //收藏记录
        try {
            FavListBean.deleteAll(FavListBean.class);
        } catch (Exception e) {
            AppLog.logError("FavListBean", e.getMessage());
        }
        // These two deletions have no try block, so an exception here propagates and skips the
        // crash-report id, cookie, bus and push steps that follow.
        com.orm.SugarRecord.deleteAll(ReadStatistics.class);
        com.orm.SugarRecord.deleteAll(HistoryBean.class);
        // Bugly's user id is reset to a fixed label, so later crash reports are no longer tagged
        // with the signed-out account.
        CrashReport.setUserId("微博动漫");
        //cookies
        CookieHelper.getInstance().clearCookies();
        // Only callers passing isCallback get the EventResultCode broadcast; the push, icon and
        // badge resets below run either way.
        if (isCallback) {
            WeiBoAnimeApplication.instance.getRxBus().post(new EventResultCode().setCodeAndMessage(10004, ""));
        }
        //退出绑定
        String pushToken = PrefsUtils.getInstance().getString("push_token");
        // The alias bound to the stored push token is released, after which the token is blanked
        // and push_config_update_work is set to true.
        PushManager.getInstance().unBindAlias(context, pushToken, true);
        PrefsUtils.getInstance().putString("push_token", "");
        PrefsUtils.getInstance().putBoolean("push_config_update_work", true);
        //标签：删除所有标签
        String[] tags = {""};
        //把tag转化为Tag数组
        Tag[] tagsTemp = new Tag[tags.length];
        // Each string in tags becomes a Tag with that name, giving setTag an array of the same
        // length.
        for (int i = 0; i < tags.length; i++) {
            Tag tagTemp = new Tag();
            tagTemp.setName(tags[i]);
            tagsTemp[i] = tagTemp;
        }

        PushManager.getInstance().setTag(context, tagsTemp, "push_tags_empty");
        PrefsUtils.getInstance().putString("push_tags", "");
        UpdateIconHelper.clearAll();
        // The share config is reset to false/false and the message-dot counts to zero, so the UI
        // drops account-specific state.
        new EventShareConfig(false, false).post();
        new EventMessageDot(0L, 0L, 0L).sendRxBus();
    }
}

/*
 * Turns a PushBean from a banner or a push message into navigation plus one click statistic.
 * openPushAt first picks the log positions and base key/value pairs from pushBean.from. It then
 * switches on clickType to start the matching screen and append route-specific pairs, and finally
 * uploads the pairs through PointLog. Several destinations need a logged-in account. When the user
 * is logged out, login is started and the screen opens from the login callback instead.
 */
package com.sina.anime.control.navigation;

import android.app.Activity;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.MyFocusActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SignActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.msg.MyCommentMessageActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.util.ArrayList;

public class PushRouter {

    /**
     * For a banner this logs index 0.
     */
    public static void openPush(Activity activity, PushBean pushBean) {
        openPushAt(activity, pushBean, 0);
    }

    /**
     * Opens the screen a push points to and, for pushes with from 1 or 2, uploads a click point.
     * position is logged only for from 1. A clickType not listed below opens nothing.
     */
    public static void openPushAt(Activity activity, PushBean pushBean, int position) {
        if (pushBean == null) {
            return;
        }

        // These stay null for any from value other than banner or push, which suppresses the
        // upload at the end.
        String logPos1 = null;
        String logPos2 = null;
        String logPos3 = null;
        // Parallel lists: every key added is followed at once by its value, so index i of one
        // matches index i of the other.
        ArrayList<String> key_list = new ArrayList<>();
        ArrayList<Object> value_list = new ArrayList<>();

        if (PushBean.FROM_BANNER == pushBean.from) {
            logPos1 = "02";
            logPos2 = "001";
            logPos3 = "001";
            key_list.add("clickType");
            // clickType and position are logged as strings; pushId at 317 goes in as-is.
            value_list.add("" + pushBean.clickType);
            key_list.add("index");
            value_list.add("" + position);
        } else if (PushBean.FROM_PUSH == pushBean.from) {
            logPos1 = "99";
            logPos2 = "044";
            logPos3 = "001";
            key_list.add("push_id");
            value_list.add(pushBean.pushId);
            key_list.add("push_type");
            value_list.add("" + pushBean.clickType);
        }

        //路由的处理
        switch (pushBean.clickType) {
            // Opens comic detail. With a blank objId nothing opens, but a banner or push is still
            // uploaded with only its base pairs.
            case 2:
                if (!UrlTextUtils.isBlankValue(pushBean.objId)) {
                    ComicDetailActivity.start(activity, pushBean.objId);
                    if (PushBean.FROM_BANNER == pushBean.from) {
                        key_list.add("comic_id");
                        value_list.add(pushBean.objId);
                    } else if (PushBean.FROM_PUSH == pushBean.from) {
                        key_list.add("id");
                        value_list.add(pushBean.objId);
                    }
                }
                break;
            case 3:
                // The reader needs both the comic id and the chapter id; if either is blank
                // nothing opens.
                if (!UrlTextUtils.isBlankValue(pushBean.objId) && !UrlTextUtils.isBlankValue(pushBean.sid)) {
                    ChapterBean chapterBean = new ChapterBean();
                    // Only chapter_id is set on the ChapterBean; the reader receives the comic id
                    // separately.
                    chapterBean.chapter_id = pushBean.sid;
                    ComicReaderActivity.startReader(activity, pushBean.objId
                            , chapterBean, true);
                    if (PushBean.FROM_BANNER == pushBean.from) {
                        key_list.add("comic_id");
                        value_list.add(pushBean.objId);
                        key_list.add("chapter_id");
                        value_list.add(pushBean.sid);
                    } else if (PushBean.FROM_PUSH == pushBean.from) {
                        key_list.add("id");
                        value_list.add(pushBean.objId);
                        key_list.add("extraId");
                        value_list.add(pushBean.sid);
                    }
                }
                break;
            case 4:
                // Shows the url in the in-app web view with the push title, while case 5 hands the
                // url to IntentUtils.openUri. Both are skipped unless UrlTextUtils.isUrl accepts
                // the url.
                if (UrlTextUtils.isUrl(pushBean.url)) {
                    WebViewActivity.startWithTitle(activity, pushBean.url
                            , pushBean.title);
                    if (PushBean.FROM_BANNER == pushBean.from) {
                        key_list.add("url");
                        value_list.add(pushBean.url);
                    } else if (PushBean.FROM_PUSH == pushBean.from) {
                        key_list.add("url");
                        value_list.add(pushBean.url);
                    }
                }
                break;
            case 5:
                if (UrlTextUtils.isUrl(pushBean.url)) {
                    IntentUtils.openUri(activity, pushBean.url);
                    if (PushBean.FROM_BANNER == pushBean.from) {
                        key_list.add("url");
                        value_list.add(pushBean.url);
                    } else if (PushBean.FROM_PUSH == pushBean.from) {
                        key_list.add("url");
                        value_list.add(pushBean.url);
                    }
                }
                break;
            case 6:
                // Main tabs by clickType: 6 opens tab 0, 9 tab 1, 14 tab 2 and 8 tab 3. None of
                // them adds extra log pairs.
                MainActivity.startAtPosition(activity, 0);
                break;
            case 7:
                IntentUtils.startActivityByClass(activity, SearchActivity.class);
                break;
            case 8:
                MainActivity.startAtPosition(activity, 3);
                break;
            case 9:
                MainActivity.startAtPosition(activity, 1);
                break;
            case 14:
                MainActivity.startAtPosition(activity, 2);
                break;
            case 16:
                // Opens picture details and logs picture_id for both sources; a blank objId does
                // nothing.
                if (!UrlTextUtils.isBlankValue(pushBean.objId)) {
                    PictureDetailsActivity.start(activity, pushBean.objId);
                    key_list.add("picture_id");
                    value_list.add(pushBean.objId);
                }
                break;
            case 17:
                //话题，id 不是数字时忽略
                try {
                    // Integer.valueOf throws NumberFormatException for a non-numeric or null
                    // objId. That exception is caught, so nothing opens and no id is logged, but
                    // the base pairs are still uploaded.
                    TopicDetailActivity.start(activity, Integer.valueOf(pushBean.objId), 0);
                    if (PushBean.FROM_PUSH == pushBean.from) {
                        key_list.add("id");
                        value_list.add(pushBean.objId);
                    }
                } catch (NumberFormatException e) {
                }
                break;
            case 18:
                //帖子
                PostDetailActivity.start(activity, "", pushBean.objId);
                // Post detail opens with an empty first argument and an unchecked objId; only push
                // clicks log it, as extraId.
                if (PushBean.FROM_PUSH == pushBean.from) {
                    key_list.add("extraId");
                    value_list.add(pushBean.objId);
                }
                break;
            // Opens a user's home page with objId as given and adds no log pairs.
            case 22:
                //某人主页
                HomeActivity.start(activity, pushBean.objId);
                break;
            case 23://我的
                // Cases 23 to 26 share one pattern: open the screen now if logged in, otherwise
                // start login and open the same screen in onLogin, so it opens only if login
                // succeeds.
                if (AccountHelper.isLoggedIn()) {
                    IntentUtils.startActivityByClass(activity, MyUserInfoActivity.class);
                } else {
                    // The listener captures activity and uses it later, when login finishes.
                    AccountHelper.startLogin(activity, PushRouter.class.getName(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            IntentUtils.startActivityByClass(activity, MyUserInfoActivity.class);
                        }
                    });
                }
                break;
            case 24://钱包
                if (AccountHelper.isLoggedIn()) {
                    MobiPayActivity.start(activity, PushRouter.class.getName());
                } else {
                    AccountHelper.startLogin(activity, PushRouter.class.getName(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            MobiPayActivity.start(activity, PushRouter.class.getName());
                        }
                    });
                }
                break;
            case 25://金猫爪
                if (AccountHelper.isLoggedIn()) {
                    CatCookieDetailsActivity.start(activity);
                } else {
                    AccountHelper.startLogin(activity, PushRouter.class.getName(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            CatCookieDetailsActivity.start(activity);
                        }
                    });
                }
                break;
            case 26://签到
                if (AccountHelper.isLoggedIn()) {
                    SignActivity.start(activity, PushRouter.class.getName());
                } else {
                    AccountHelper.startLogin(activity, PushRouter.class.getName(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            SignActivity.start(activity, PushRouter.class.getName());
                        }
                    });
                }
                break;
            case 27://我的关注
                // Cases 27 and 28 open the same screen at tab 1 and tab 2.
                MyFocusActivity.start(activity, 1);
                break;
            case 28://我的关注
                MyFocusActivity.start(activity, 2);
                break;
            case 29://评论消息
                // MainActivity is started first, so the comment message screen opens above it.
                IntentUtils.startActivityByClass(activity, MainActivity.class);
                MyCommentMessageActivity.start(activity);
                break;
        }

        // Uploads only when all three positions are set and the lists are
        // still paired.
        if (null != logPos1 && null != logPos2 && null != logPos3 && key_list.size() == value_list.size()) {
            // toArray turns both lists into Object arrays that PointLog pairs by index.
            PointLog.upload(key_list.toArray(), value_list.toArray(), logPos1, logPos2, logPos3);
        }
    }

}

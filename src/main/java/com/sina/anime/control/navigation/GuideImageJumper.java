/*
 * Reads the stored guide image, which is the first GuideImageBean row, and acts on it.
 * getGuideImageUrl picks one image variant, and openTarget launches the screen that the image's
 * click_type selects from the given activity. Most click types start MainActivity first and then
 * the target, so the target opens on top of the main screen. Several types go straight to a
 * main-screen tab, and the account pages require login first. With no stored image, openTarget
 * starts nothing.
 */
package com.sina.anime.control.navigation;

import android.app.Activity;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.db.GuideImageBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.CatCookiesActivity;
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
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.util.List;

/**
 * GuideImageJumper
 * 应用首次调起打开图片的kick类
 */
public class GuideImageJumper {
    /**
     * 获取模型方法
     */
    public static GuideImageBean getGuideImage() {
        // Storage errors are logged and return null, the same result as an empty table, so callers
        // only need a null check.
        try {
            List<GuideImageBean> listAll = GuideImageBean.listAll(GuideImageBean.class);
            if (listAll == null || listAll.isEmpty()) return null;
            // Only the first row returned by listAll is used; any further rows are ignored.
            GuideImageBean image = listAll.get(0);
            // A null first element falls through to the final return null.
            if (image != null) return image;
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage());
        }
        return null;
    }

    /**
     * 获取图片
     */
    public static String getGuideImageUrl() {
        GuideImageBean image = getGuideImage();
        if (image != null) {
            // 判断图片
            if (!UrlTextUtils.isBlankValue(image.image_b)) {
                return image.image_b;
            } else if (!UrlTextUtils.isBlankValue(image.image_m)) {
                return image.image_m;
            } else if (!UrlTextUtils.isBlankValue(image.image_s)) {
                return image.image_s;
            }
        }
        // "" stands for no image or no usable variant, so callers never receive null.
        return "";
    }

    /**
     * 处理跳转
     */
    public static void openTarget(Activity activity) {
        // Each call reloads the image from storage instead of using a cached copy.
        GuideImageBean image = getGuideImage();
        if (image != null) {
            // 按 click_type 跳转，多数情况先打开主页再打开目标页
            switch (image.click_type) {
                case 2:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    // object_id is converted with String.valueOf and used as the comic id. The
                    // same string goes into the comic statistic.
                    ComicDetailActivity.start(activity, String.valueOf(image.object_id));
                    PointLog.uploadComic(String.valueOf(image.object_id), new String[]{"99", "001", "001"});
                    break;
                case 3:
                    // Both ids are turned into strings before the blank checks. If either check
                    // fails, nothing at all is launched, not even the main screen.
                    if (!UrlTextUtils.isBlankValue(String.valueOf(image.comic_id)) && !UrlTextUtils.isBlankValue(String.valueOf(image.object_id))) {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                        // Only chapter_id is set on this ChapterBean, which is passed to the
                        // reader together with the comic id and a true flag.
                        ChapterBean chapterBean = new ChapterBean();
                        chapterBean.chapter_id = String.valueOf(image.object_id);
                        ComicReaderActivity.startReader(activity, String.valueOf(image.comic_id), chapterBean, true);
                    }
                    break;
                case 4:
                    // Type 4 opens the URL in WebViewActivity inside the app. A URL that isUrl
                    // rejects falls back to the main screen alone and skips the statistic.
                    if (UrlTextUtils.isUrl(image.image_url)) {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                        WebViewActivity.startInternal(activity, 2, image.image_url, null);
                        PointLog.upload(new String[]{"url"}, new String[]{image.image_url}, "99", "001", "001");
                    } else {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                    }
                    break;
                case 5:
                    // Type 5 hands the URL to IntentUtils.openUri instead of the in-app web view.
                    // Its fallback is the same as type 4.
                    if (UrlTextUtils.isUrl(image.image_url)) {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                        IntentUtils.openUri(activity, image.image_url);
                        PointLog.upload(new String[]{"url"}, new String[]{image.image_url}, "99", "001", "001");
                    } else {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                    }
                    break;
                case 6:
                    // Types 6, 8, 9 and 14 open the main screen directly at a tab index instead of
                    // stacking a second screen on it.
                    MainActivity.startAtPosition(activity, 0);
                    break;
                case 7:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    // Type 7 puts the search screen on top of the main screen.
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
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    PictureDetailsActivity.start(activity, String.valueOf(image.object_id));
                    break;
                case 17:
                    try {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                        // object_id is passed as is. If this start throws NumberFormatException,
                        // the main screen is started again as the fallback.
                        TopicDetailActivity.start(activity, image.object_id, 0);
                    } catch (NumberFormatException e) {
                        IntentUtils.startActivityByClass(activity, MainActivity.class);
                    }
                    break;
                case 18:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    // The topic id is given as "" and only the post id is filled in.
                    PostDetailActivity.start(activity, "", String.valueOf(image.object_id));
                    break;
                case 22:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    HomeActivity.start(activity, String.valueOf(image.object_id));
                    break;
                case 23:
                    // Types 23 to 26 start the main screen first, then open the account page
                    // directly when logged in, or from onLogin after a login. The class name of
                    // PushRouter is passed as the source to both the login and the target page.
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    if (AccountHelper.isLoggedIn()) {
                        IntentUtils.startActivityByClass(activity, MyUserInfoActivity.class);
                    } else {
                        AccountHelper.startLogin(activity, PushRouter.class.getName(), new LoginListenerAdapter() {
                            @Override
                            public void onLogin() {
                                IntentUtils.startActivityByClass(activity, MyUserInfoActivity.class);
                            }
                        });
                    }
                    break;
                case 24:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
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
                case 25:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    if (AccountHelper.isLoggedIn()) {
                        CatCookiesActivity.start(activity, PushRouter.class.getName());
                    } else {
                        AccountHelper.startLogin(activity, PushRouter.class.getName(), new LoginListenerAdapter() {
                            @Override
                            public void onLogin() {
                                CatCookiesActivity.start(activity, PushRouter.class.getName());
                            }
                        });
                    }
                    break;
                case 26:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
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
                case 27:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    // Types 27 and 28 open MyFocusActivity with 1 and 2 respectively.
                    MyFocusActivity.start(activity, 1);
                    break;
                case 28:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    MyFocusActivity.start(activity, 2);
                    break;
                case 29:
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    MyCommentMessageActivity.start(activity);
                    break;
                default:
                    // Any unlisted click type still opens the main screen.
                    IntentUtils.startActivityByClass(activity, MainActivity.class);
                    break;
            }
        }
    }
}

/*
 * Turns navigation requests from JavaScript into native screen launches from whichever activity is
 * current. navigateToNativeActivity dispatches on an event-name string to sign-in, comic detail,
 * search, hot list or login. Other methods open a new AutoReactActivity with JS-supplied props,
 * route a banner click through PushRouter, or hand the launching intent's "data" extra back to JS.
 * Reaching the sign-in page goes through navigateToSign, which runs login first when no user is
 * logged in.
 */
package com.sina.anime.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HotActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SignActivity;

import java.util.HashMap;

/**
 * 本类功能：页面跳转
 */

public class LocalIntentModule extends ReactContextBaseJavaModule {

    private String TAG = "LocalIntentModule";
    private static final String REACT_CLASS = "LocalIntentModule";

    public LocalIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 页面跳转
     *
     * @param eventName        事件名称，如下：
     *                         1、签到
     *                         2、漫画详情页
     *                         3、快搜
     *                         4、热门弹窗
     *                         5、登录弹出框
     */
    @ReactMethod
    public void navigateToNativeActivity(String eventName, ReadableMap map, final Callback successCallback, Callback failCallback) {
        try {
            // Names must match exactly. An unknown name falls through every branch and neither
            // callback fires. A null eventName throws and is reported to failCallback.
            if (eventName.equals("reactNativeLinkTypeSign")) {
                navigateToSign();
            } else if (eventName.equals("reactNativeLinkTypeComicDetail")) {
                navigateToComicShow(map);
            } else if (eventName.equals("reactNativeLinkTypeSearch")) {
                SearchActivity.launch(getCurrentActivity(), "comic");
            } else if (eventName.equals("reactNativeLinkTypeHot")) {
                HotActivity.start(getCurrentActivity());
            } else if (eventName.equals("reactNativeLinkTypeLogin")) {
                // Only this branch calls successCallback, passing the boolean login result; the
                // other branches never answer on success.
                AccountHelper.startLogin(getCurrentActivity(), "", new LoginListenerAdapter() {
                    @Override
                    public void onLoginResult(boolean isLogin) {
                        super.onLoginResult(isLogin);
                        if (successCallback != null) {
                            successCallback.invoke(isLogin);
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (failCallback != null) {
                failCallback.invoke(e.getMessage());
            }
        }
    }

    /**
     * Android Native 跳转到新RN页，新开一个AutoReactActivity
     */
    @ReactMethod
    public void navigateToAutoReactActivity(String moduleName, String title, ReadableMap readableMap) {
        try {
            // A null readableMap throws here; the error is only printed and no activity opens.
            HashMap<String, Object> hashMap = readableMap.toHashMap();
            AutoReactActivity.start(getCurrentActivity(), moduleName, title, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示漫画详情
     */
    public void navigateToComicShow(ReadableMap map) {
        try {
            // A null map or a missing "comic_id" throws, but this local catch swallows it, so the
            // caller's failCallback is never reached in that case.
            ComicDetailActivity.start(getCurrentActivity(), map.getString("comic_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转签到页
     */
    @ReactMethod
    public void navigateToSign() {
        // Logged-in users go straight to the sign-in page. Otherwise the page opens only from
        // onLogin, where getCurrentActivity is read again, so it launches from whatever activity
        // is current after login.
        if (AccountHelper.isLoggedIn()) {
            SignActivity.start(getCurrentActivity(), "");
        } else {
            AccountHelper.startLogin(getCurrentActivity(), "", new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    SignActivity.start(getCurrentActivity(), "");
                }
            });
        }
    }

    /**
     * action 点击事件回调接口
     */
    @ReactMethod
    public void onBannerClick(int type, String value, String bannerId, String title, int imgType, String content) {
        try {
            // content is passed before value, the reverse of this method's parameter order; keep
            // that order when editing.
            PushBean bean = new PushBean().setValue(type, content, value, title, bannerId, 1);
            PushRouter.openPushAt(getCurrentActivity(), bean, imgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取ReactNative启动时传送过来的数据
     */
    @ReactMethod
    public void dataToJS(Callback callback, Callback failCallback) {
        try {
            // With no current activity this throws, and the exception message goes to
            // failCallback.
            String data = getCurrentActivity().getIntent().getStringExtra("data");
            if (TextUtils.isEmpty(data)) {
                // A missing or empty extra becomes the literal "No data", so success always
                // delivers a non-empty string.
                data = "No data";
            }
            callback.invoke(data);
        } catch (Exception e) {
            failCallback.invoke(e.getMessage());
        }
    }
}

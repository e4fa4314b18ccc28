/*
 * Runs the launch screen. It fades in the splash art, sets up push and background work, and after
 * a 900 ms delay asks for storage and phone-state permissions before choosing where to go. There
 * are three launch states: a new version opens GuideActivity, a first launch shows a boy/girl
 * picker, and any other launch may show an ad image before starting MainActivity. The ad image is
 * fetched only after a successful config request for a returning user on the current version. It
 * is shown only if it has finished loading by the time the permission flow reaches showAdsOrSkip.
 * Boolean fields shared by timers, callbacks and clicks stop each path from navigating twice.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.igexin.sdk.PushManager;
import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.user.ConfigBean;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.control.message.PageStatistic;
import com.sina.anime.control.navigation.GuideImageJumper;
import com.sina.anime.db.UserBean;
import com.sina.anime.gt.OVPushActivity;
import com.sina.anime.gt.PushBean;
import com.sina.anime.gt.PushIntentService;
import com.sina.anime.gt.PushService;
import com.sina.anime.rn.runtime.ReactEventEmitter;
import com.sina.anime.rn.runtime.ReactViewCache;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.UuidManager;
import com.sina.anime.widget.download.DownloadManager;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Method;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 广告页
 */
public class SplashActivity extends BaseAndroidActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.but_jump_advertising)
    TextView butJumpAdvertising;//跳过广告
    @BindView(R.id.imageView)
    ImageView imageView;// 广告图
    /**
     * Hidden panel that showGenderOrMain makes visible, and only on a first launch.
     */
    @BindView(R.id.llBoyOrGirl)
    LinearLayout llBoyOrGirl;
    @BindView(R.id.imgIconBoy)
    ImageView imgIconBoy;
    @BindView(R.id.imgIconGirl)
    ImageView imgIconGirl;
    /**
     * The fade-in in animateSplash targets this view and splashBottomAds.
     */
    @BindView(R.id.splashTop)
    ImageView splashTop;
    @BindView(R.id.splashBottomAds)
    ImageView splashBottomAds;

    /**
     * Puts the push payload under the "pushextra" key, which initViews reads back and hands to
     * MainActivity when the splash closes.
     */
    public static void startWithPush(Context context, PushBean bean) {
        Intent mIntent = new Intent(context, SplashActivity.class);
        mIntent.putExtra("pushextra", bean);
        context.startActivity(mIntent);
    }

    public static void start(Context context) {
        Intent mIntent = new Intent(context, SplashActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Log tag for the permission messages; loadSplashImage logs under the same literal.
     */
    private static final String tag = "SHE";
    /**
     * Lets the delayed auto-navigation in showAdsOrSkip run. An ad click, the skip button and
     * onDestroy clear it, so a timer that is still pending does nothing afterwards.
     */
    private boolean adActive = true;
    /**
     * True while no gender choice has been stored; set once in initViews.
     */
    private boolean isFirstLaunch = false;
    /**
     * True when the version stored for the guide is below the current version code, e.g. stored 11
     * against code 12.
     */
    private boolean isNewVersion = false;
    private boolean backPressed = false;//是否返回按钮点击
    private boolean imageLoaded = false;//图片是否请求成功
    /**
     * Created lazily by requestConfig or requestUserInfo, whichever runs first, and then shared by
     * both.
     */
    private UserApi requestHelper;
    /**
     * Push payload from the launching intent, or null on a normal start.
     */
    private PushBean pushBean;
    /**
     * One-shot guard: continueAfterPermissions acts only on its first call, and onKeyDown uses it
     * to tell whether the permission flow has continued yet.
     */
    private boolean firstPermissionCheck = true;

    //-----------------init view
    @Override
    protected void initViews() {
        ReactViewCache.getInstance().loadView(this, "wbcomicRN");
        animateSplash();

        initPush();
        // The user refresh runs only for a logged-in account, when AppUtils reports the token is
        // due for refresh and a network is available.
        if (AccountHelper.isLoggedIn() && AppUtils.isRefreshToken() && NetworkUtils.isNetworkAvailable()) {
            requestUserInfo();
        }
        initCache();
        if (getIntent() != null) {
            pushBean = (PushBean) getIntent().getSerializableExtra("pushextra");
        }
        isNewVersion = PrefsUtils.getInstance().getLong(AppConstants.guideInitKey) < AppUtils.getVersionCode();
        isFirstLaunch = !PrefsUtils.getInstance().getBoolean(AppConstants.boyOrGirlConfigKey);
        // Copies the first-launch state into the application instance's initialized field.
        WeiBoAnimeApplication.instance.initialized = isFirstLaunch;
        // With force false, config is requested only for a returning user on the current version,
        // so only that path can load the ad image before the timeout.
        setHiddenState(false);
        // After 900 ms, onSplashTimeout starts the permission flow unless back was pressed or the
        // activity is finishing.
        new Handler().postDelayed(
                this::onSplashTimeout
                , 900);
    }


    /**
     * Sends the config request and a launch log carrying the first-launch flag and network label,
     * but only with a network and when forced or for a returning current-version user.
     * navigateNext forces it on the guide and first-launch paths, and onConfigParsed still keeps
     * those paths from loading the ad.
     */
    private void setHiddenState(boolean force) {
        if (NetworkUtils.isNetworkAvailable() && (force || !isNewVersion && !isFirstLaunch)) {
            requestConfig();
            PointLog.upload(new String[]{"is_first", "network"}, new Object[]{isFirstLaunch, getNetworkType()},
                    "99", "004", "000");
        }
    }

    /**
     * 初始化个推
     */
    private void initPush() {
        // Calls the push SDK's non-public registerPushActivity by reflection with OVPushActivity.
        // Any Throwable, including a missing method, is printed and ignored, so the normal
        // initialization below still runs.
        try {
            Method registerPushActivity = PushManager.class.
                    getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            registerPushActivity.setAccessible(true);
            registerPushActivity.invoke(PushManager.getInstance(), getApplicationContext(), OVPushActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 注册 push 服务类
        PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
    }

    private void animateSplash() {
        // Both images fade from transparent to opaque over 350 ms, in parallel.
        ObjectAnimator anim = ObjectAnimator.ofFloat(splashTop, "alpha", 0f, 0.5f, 1f);
        anim.setDuration(350);
        anim.start();

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(splashBottomAds, "alpha", 0f, 0.5f, 1f);
        anim2.setDuration(350);
        anim2.start();
    }

    private void showAdsOrSkip() {
        // The ad appears only if the image had loaded before this call and both views are still
        // bound. An image that arrives later is never shown.
        if (imageLoaded && imageView != null && butJumpAdvertising != null) {

            showSplashAd(imageView, butJumpAdvertising, splashBottomAds);
        }

        if (!isFirstLaunch && adActive) {
            // 3000 ms leaves the ad on screen; 350 ms is used when there is none. The callback
            // rechecks adActive because a click or onDestroy may have cleared it during the wait.
            int duration = imageLoaded ? 3000 : 350;
            new Handler().postDelayed(()-> {
                    if (!adActive) return;
                    goToMain();
                }
                    , duration);
        }
    }

    private void initCache() {
        // Restores download tasks on the IO scheduler. The emitted value and any error are
        // ignored, and the subscription is handed to add.
        add(io.reactivex.Observable
                .create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        DownloadManager.getInstance().restoreTasks();
                        emitter.onNext("hi");
                        emitter.onComplete();
                    } catch (Exception ex) {
                        emitter.onError(ex);
                    }
                })

                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(
                        (Consumer<String>) s -> {
                        }, (Consumer<Throwable>) err -> {
                        }
                ));
    }

    private void loadSplashImage() {
        String imgUrl = GuideImageJumper.getGuideImageUrl();
        // Returns early for a blank guide image URL. The isFinishing check below keeps Glide from
        // starting a load for a closing activity.
        if(UrlTextUtils.isBlankValue(imgUrl)) {
            return;
        }
        String url = ImageUrlUtils.addImageVersion(imgUrl);
        if (isFinishing()) {
            return;
        }
        // Decodes as ARGB_8888 and lets Glide cache both the source and the transformed result on
        // disk.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        if (imageView != null) {
                            imageView.setImageBitmap(resource);
                        }
                        // Set even if the view was unbound; showAdsOrSkip checks the views itself
                        // before showing anything.
                        imageLoaded = true;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failure leaves imageLoaded false, so showAdsOrSkip shows no ad and
                        // uses the 350 ms delay.
                        AppLog.logError("SHE", "onLoadFailed====" + e.getMessage());
                    }
                });
    }

    private void requestConfig() {
        if (requestHelper == null) {
            requestHelper = new UserApi(this);
        }
        // Config errors are ignored; a success stores the KOL tab flag and may start the ad image
        // load.
        ParserSubscriber subscriber = new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser data, CodeMsgBean codeMsgBean) {
                onConfigParsed((ConfigBean) data, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
            }

            protected void onConfigParsed(ConfigBean data, CodeMsgBean codeMsgBean) {
                if (data == null) {
                    return;
                }
                PrefsUtils.getInstance().putBoolean("tab_is_show_kol", data.isShowKol);
                // Forced requests from the guide and first-launch paths also arrive here; this
                // check keeps them from loading the ad image.
                if (!isNewVersion && !isFirstLaunch) {
                    loadSplashImage();
                }
            }
        };
        requestHelper.loadAppConfig(subscriber, AppUtils.getChannelName());

    }

    /**
     * 会话刷新后拉取会话信息
     */
    private void requestUserInfo() {
        if (requestHelper == null) {
            requestHelper = new UserApi(this);
        }
        ParserSubscriber subscriber = new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser data, CodeMsgBean codeMsgBean) {
                onUserParsed((UserBean) data, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
            }

            protected void onUserParsed(UserBean data, CodeMsgBean codeMsgBean) {
                // Rejects a null bean, a blank or "0" user id, or a blank nickname, so the stored
                // account is never replaced with an empty one.
                if (data == null || UrlTextUtils.isBlankValue(data.userId) || "0".equals(data.userId)
                        || UrlTextUtils.isBlankValue(data.userNickname)) {
                    return;
                }
                // Clears the old account data first so the newly saved user is not wiped by the
                // clear.
                AccountHelper.clearUserData();
                data.save();
            }
        };
        requestHelper.getUserInfo(subscriber);

        // Runs alongside the user info request. On success it stamps the current time under
        // lastRefreshLoginKey; errors leave the old stamp.
        ParserSubscriber refreshSubscriber = new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser data, CodeMsgBean codeMsgBean) {
                onObjectParsed((ObjectBean) data, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
            }

            protected void onObjectParsed(ObjectBean data, CodeMsgBean codeMsgBean) {
                PrefsUtils.getInstance().putLong(AppConstants.lastRefreshLoginKey, DateUtils.currentTimeMillis());
            }
        };
        requestHelper.refreshLogin(refreshSubscriber);
    }

    //-----------------init end

    public void onSplashTimeout() {
        // A back press on a first launch sets backPressed and stops the permission flow from
        // starting.
        if (!backPressed && !isFinishing()) {
            requestPermissions();
        }
    }

    /**
     * Uses request code 125, the same code passed to requestPermissions below.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(125)
    private void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // If all three permissions are already held, the flow continues at once. Otherwise the
        // system dialog opens and onRequestPermissionsResult continues, whatever the user chose.
        if (EasyPermissions.hasPermissions(WeiBoAnimeApplication.instance, permissions)) {
            AppLog.logInfo(tag, "==success permissions");
            continueAfterPermissions();
        } else {
            EasyPermissions.requestPermissions(this, "", 125, permissions);
        }
    }

    private void continueAfterPermissions() {
        // Clearing the flag first makes any later call, for example from a second permission
        // result, do nothing, so the next screen is chosen once.
        if (firstPermissionCheck) {
            firstPermissionCheck = false;
            if (UuidManager.hasUuid()) {
                navigateNext();
            } else {
                // Creates the UUID on the IO thread, then calls navigateNext on the main thread
                // after success or error, so a failure does not stall startup.
                add(io.reactivex.Observable
                        .create((ObservableOnSubscribe<String>) emitter -> {
                            UuidManager.getUuid();
                            emitter.onNext("");
                            emitter.onComplete();
                        })

                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                        .subscribe(
                                (Consumer<String>) s -> {
                                    navigateNext();
                                }, (Consumer<Throwable>) err -> {
                                    navigateNext();
                                }
                        ));
            }
        }
    }

    private void navigateNext() {
        // A new version beats a first launch. On a fresh install with both true, the guide opens
        // and its callback then shows the gender picker.
        if (isNewVersion) {
            GuideActivity.start(this, ()->showGenderOrMain());
            setHiddenState(true);
        } else if (isFirstLaunch) {
            showGenderOrMain();
            setHiddenState(true);
        } else {
            showAdsOrSkip();
        }
    }

    private void showGenderOrMain() {
        if (isFirstLaunch) {
            if(llBoyOrGirl != null) {
                llBoyOrGirl.setVisibility(View.VISIBLE);
            }
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        // Finishing keeps the splash off the back stack behind MainActivity.
        MainActivity.startWithPush(this, pushBean);
        finish();
    }

    /**
     * Both permission callbacks only log; navigation continues from onRequestPermissionsResult
     * whatever the outcome.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        AppLog.logInfo(tag, "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        //没有权限也可以继续
        AppLog.logInfo(tag, "onPermissionsDenied=== error permissions");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues even when permissions were denied; firstPermissionCheck keeps repeated results
        // from navigating again.
        continueAfterPermissions();
    }

    @OnClick({R.id.but_jump_advertising, R.id.imageView, R.id.imgBoy, R.id.imgGirl})
    public void onViewClicked(View view) {
        // When tryAcquire returns true, the click is dropped.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            // Choosing a gender updates the icons, stores the choice, notifies React and opens
            // MainActivity with "boys" or "girls" plus the push payload.
            case R.id.imgBoy:
                if (imgIconBoy != null) {
                    imgIconBoy.setImageResource(R.mipmap.icon_boy_p);
                }
                if (imgIconGirl != null) {
                    imgIconGirl.setSelected(true);
                }
                saveGender(true);
                MainActivity.startWithSex(this, "boys", pushBean);
                finish();
                break;
            case R.id.imgGirl:
                if (imgIconGirl != null) {
                    imgIconGirl.setImageResource(R.mipmap.icon_girl_p);
                }
                if (imgIconBoy != null) {
                    imgIconBoy.setSelected(true);
                }
                saveGender(false);
                MainActivity.startWithSex(this, "girls", pushBean);
                finish();
                break;
            case R.id.imageView:
                // Clearing adActive stops the pending timer from showAdsOrSkip from also starting
                // MainActivity.
                adActive = false;
                GuideImageJumper.openTarget(this);
                DevLog2.log(R.string.clickAds);
                finish();
                break;
            case R.id.but_jump_advertising:
                adActive = false;
                MainActivity.startWithPush(this, pushBean);
                DevLog2.log(R.string.jumpAds);
                finish();
                break;
        }
    }

    private void saveGender(boolean isBoy) {
        // Stores the gender constant, then emits it to the React side as a "gender" event.
        String gender = isBoy ?
                AppConstants.genderMale :
                AppConstants.genderFemale;
        PrefsUtils.getInstance().putString(AppConstants.genderKey, gender);
        ReactEventEmitter.emitEvent(this, "gender", gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 16061 is only logged; no other result is handled here.
        if (requestCode == 16061) {
            AppLog.logInfo(tag, "onActivityResult  === app setting ===this");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a first launch back is consumed and sets backPressed. Until the permission flow has
        // continued, it also closes the activity, so the user is not left on the splash.
        if (isFirstLaunch && keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            if (firstPermissionCheck) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestHelper != null) {
            requestHelper = null;
        }
        // Stops a delayed goToMain from showAdsOrSkip from firing after the activity is destroyed.
        adActive = false;
        if (pushBean != null) {
            pushBean = null;
        }
    }

    private String getNetworkType() {

        // Maps NetworkUtils codes 1 to 4 to labels, e.g. 3 gives "3G". Any other code stays
        // "UNKNOWN".
        int networkType = NetworkUtils.getNetworkType();
        String netType = "UNKNOWN";
        switch (networkType) {
            case 1:
                netType = "WIFI";
                break;
            case 2:
                netType = "2G";
                break;
            case 3:
                netType = "3G";
                break;
            case 4:
                netType = "4G";
                break;
        }
        return netType;
    }

    @Override
    public void reportPageStart() {
        // Reports a page start only when PageStatistic has no page name recorded yet.
        if (TextUtils.isEmpty(PageStatistic.getInstance().getPageName())) {
            super.reportPageStart();
        }
    }

    @Override
    public void reportPageEnd() {
        // Reports a page end only once a UUID exists and the activity is actually finishing.
        if (UuidManager.hasUuid()) {
            if (isFinishing()) {
                super.reportPageEnd();
            }
        }
    }

    @Override
    public String getPageName() {
        return "广告页";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_advertising;
    }
}

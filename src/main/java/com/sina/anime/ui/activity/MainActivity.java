/*
 * Hosts the app's main screen: four bottom tabs backed by a pager that does not swipe, plus the
 * first-launch device activation report, push registration, update prompts and network-change
 * handling. Launch setup reads the intent, subscribes to the application's event stream, builds
 * the tabs and fires config, push-tag and React Native bundle requests. Resume refreshes the tab
 * dots, rate-limits credit and check-in calls to once a minute, re-registers push services and
 * forwards lifecycle calls to the React instance manager. Several paths write progress markers
 * into mFlags through recordFlag; uploadFlags sends them as one statistics point and then clears
 * them. setupViewPager fills mTabDots, and the event handlers later read it.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.ProgressListener;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.credit.AddCreditBean;
import com.sina.anime.bean.statistic.DevLog;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.user.ConfigBean;
import com.sina.anime.bean.user.NotificationTagsBean;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.control.activity.ConnectivityReceiver;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.control.update.DownApkService;
import com.sina.anime.control.update.UpdateManager;
import com.sina.anime.control.update.UpdateVersionHelper;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.dev.device.DeviceInfoLoader;
import com.sina.anime.gt.OVPushActivity;
import com.sina.anime.gt.PushBean;
import com.sina.anime.gt.PushIntentService;
import com.sina.anime.gt.PushService;
import com.sina.anime.rn.runtime.ReactViewCache;
import com.sina.anime.rn.ui.RnRecommendFragment;
import com.sina.anime.rn.update.DownloadRnService;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.rxbus.EventPush;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventShareConfig;
import com.sina.anime.rxbus.EventStatus;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.action.UpdateIconHelper;
import com.sina.anime.ui.callback.OnStartStopListener;
import com.sina.anime.ui.callback.OnToggleListener;
import com.sina.anime.ui.fragment.MineFragment;
import com.sina.anime.ui.fragment.SuperFindFragment;
import com.sina.anime.ui.fragment.SuperFollowFragment;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.FollowDotUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UnreadDotFetcher;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.widget.download.DownloadManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.api.CreditApi;
import sources.retrofit2.api.SignApi;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * DefaultHardwareBackBtnHandler lets React Native hand back presses it does not consume to
 * invokeDefaultOnBackPressed.
 */
public class MainActivity extends BaseAndroidActivity implements DefaultHardwareBackBtnHandler {
    @BindView(R.id.viewPager)
    NoSlideViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * onPageSelected updates this together with mCurrentPosition, but the two start out different:
     * this at 1, mCurrentPosition at 0.
     */
    public int mSelectedTab = 1;//默认关注
    @BindView(R.id.tabBg)
    View tabBg;
    private TabPagerAdapter mPagerAdapter;

    /**
     * Titles and icons are parallel arrays indexed by tab position. Their length of 4 sets the tab
     * count and the offscreen page limit, so they must stay in step with the switch in
     * createFragment.
     */
    private CharSequence[] mTabTitles = new CharSequence[]{"漫画", "关注", "发现", "我的"};
    private int[] mTabIcons = new int[]{R.drawable.selector_main_tab_comic, R.drawable.selector_main_tab_follow,
            R.drawable.selector_main_tab_find, R.drawable.selector_main_tab_mine};
    /**
     * Page shown when the pager is built. It comes from saved state, the launch intent's
     * "position" extra or the latest page selection, and onSaveInstanceState stores it.
     */
    private int mCurrentPosition = 0;
    private Dialog mUpdateDialog;
    /**
     * Serves config, push tags and device activation. reportDevice calls through this instance and
     * does not create it; requestAppConfig and requestNotificationTags create it lazily.
     */
    private UserApi mRetrofitApi;
    private UserApi mUserApi;
    private SignApi mCheckinApi;
    private CreditApi mCreditApi;
    private boolean mDownloadNow = false;
    private UpdateVersionBean mUpdateVersion;
    /**
     * Only onResume reads this field; it is public so code outside this class can set it.
     */
    public boolean mNeedResumeCheck = true;// 为false时在onResume中请求关注红点
    /**
     * Each call to requestCheckinStatus passes every registered listener true or false.
     */
    private List<OnToggleListener> mCheckinListeners = new ArrayList<>();
    /**
     * One minute. onResume repeats credit and check-in requests only after this much time has
     * passed since mLastCreditTime. Twice this value (two minutes) is the age after which pending
     * flags are uploaded from onResume or downloadUpdate.
     */
    private long mCreditIntervalMs = 1 * 60 * 1000L;
    private long mLastCreditTime;
    /**
     * Time of the last recordFlag write: -1 before any write, 0 after an upload.
     */
    private long mFlagsTimestamp = -1;
    /**
     * Four slots joined with "|" on upload. Slot 0 is the first-enter state, slot 1 the permission
     * state at request time, slot 2 the permission state when ids are fetched, and slot 3 the
     * activation response code, e.g. "1|1|1|0".
     */
    private String[] mFlags;
    private UpdateManager mApkUpdater;
    private boolean mNeedPermissionRetry = false;
    /**
     * Request code matched in onActivityResult.
     */
    public static int REQUEST_OVERLAY_CODE = 100;
    private ConnectivityReceiver mNetworkReceiver;

    @BindView(R.id.fab)
    FloatingActionButton mReactReloadButton;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Result of binding the push alias. While it is false, an EventPush of type 1 retries the
     * binding.
     */
    private boolean mAliasBound = false;

    /**
     * The "sex" extra goes into the intent, and handleLaunchIntent routes the "pushextra" bean
     * through PushRouter.
     */
    public static void startWithSex(Activity activity, String sex, PushBean pushBean) {
        Intent intent = new Intent();
        intent.putExtra("sex", sex);
        intent.putExtra("pushextra", pushBean);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * onNewIntent and handleLaunchIntent read the "position" extra as the tab index.
     */
    public static void startAtPosition(Activity activity, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * An innerPosition of 0 or more is passed in onNewIntent to the tab fragment if it implements
     * ProgressListener.
     */
    public static void startAtPositionAndInner(Activity activity, int position, int innerPosition) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("innerPosition", innerPosition);
        activity.startActivity(intent);
    }

    public static void startWithPush(Activity activity, PushBean pushBean) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("pushextra", pushBean);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName2() {
        return MainActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The restored tab is read before super.onCreate. handleLaunchIntent also writes
        // mCurrentPosition, from the intent extra with a default of 0, so whichever runs later
        // decides the starting tab.
        if (savedInstanceState != null && savedInstanceState.containsKey("position")) {
            mCurrentPosition = savedInstanceState.getInt("position", 0);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and sets a click listener on the bound mReactReloadButton.
        initReactDev();
        requestPhoneStatePermission();
    }

    /**
     * Takes the instance manager from the application's React Native host when one exists. If none
     * exists, the button click does nothing.
     */
    private void initReactDev() {
        if (((WeiBoAnimeApplication) getApplication()).getReactNativeHost() != null) {
            mReactInstanceManager = ((WeiBoAnimeApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        }

        mReactReloadButton.setOnClickListener((view) -> {
            if (mReactInstanceManager != null) {
                mReactInstanceManager.showDevOptionsDialog();
            }
        });
    }

    /**
     * Allocates the four-slot array on first use. Every write restamps mFlagsTimestamp, so index
     * must be 0 to 3.
     */
    private void recordFlag(int index, String value) {
        if (mFlags == null) {
            mFlags = new String[4];
        }
        mFlags[index] = value;
        mFlagsTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns true only while the "app_is_frirst_enter" preference is unset or true and the
     * network is up, and marks slot 0 as "1". On an offline first launch it sets
     * mNeedPermissionRetry so the network receiver can retry later. Keep the key's spelling,
     * because stored preferences depend on it.
     */
    private boolean checkFirstEnter() {
        boolean isFirst = PrefsUtils.getInstance().getBoolean("app_is_frirst_enter", true);
        if (isFirst) {//第一次进入请求
            if (NetworkUtils.isNetworkConnected()) {
                recordFlag(0, "1");
                return true;
            }

            mNeedPermissionRetry = true;
        }
        return false;
    }

    /**
     * All first-launch reporting depends on checkFirstEnter. If the permission is already held,
     * ids are fetched at once. Otherwise request code 4 is asked for, and both a grant (through
     * the annotation) and a denial (through onPermissionsDenied) end in fetchDeviceIds, so the
     * device is reported either way.
     */
    private void requestPhoneStatePermission() {
        if (checkFirstEnter()) {
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            if (EasyPermissions.hasPermissions(WeiBoAnimeApplication.instance, permissions)) {
                // Already have permission, do the thing
                AppLog.logDebug(TAG, " READ_PHONE_STATE 获取成功 拥有权限");
                fetchDeviceIds();
                recordFlag(1, "1");
            } else {
                // Do not have permissions, request them now
                AppLog.logDebug(TAG, "申请允许读取手机状态权限");
                EasyPermissions.requestPermissions(this, "", 4, permissions);
                recordFlag(1, "0");

            }
        }
    }

    @AfterPermissionGranted(4)
    private void fetchDeviceIds() {
        if (mUserApi == null) {
            mUserApi = new UserApi(this);
        }
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(WeiBoAnimeApplication.instance, permissions)) {
            recordFlag(2, "1");
        } else {
            recordFlag(2, "0");
        }
        DeviceInfoLoader.loadAllInfo(new DeviceInfoLoader.Callback2() {
            @Override
            public void onResult(String[] ids) {
                // Missing ids become empty strings. A one-element result gives imei2 and imei3 the
                // value "".
                imei1 = ids.length > 0 ? ids[0] : "";
                imei2 = ids.length > 1 ? ids[1] : "";
                imei3 = ids.length > 2 ? ids[2] : "";

                reportDevice();
            }
        });
    }

    /**
     * While imei1 is null the ids have not been loaded, and uploadFlags then loads the basic ids
     * itself.
     */
    private String imei1;
    private String imei2;
    private String imei3;

    /**
     * Allows up to 999 activation attempts per activity instance with 5 seconds between failures,
     * so retries can run for roughly 999 × 5 s ≈ 83 minutes.
     */
    private static int MAX_RETRY_COUNT = 999;
    private int mRetryCount = 0;

    private Handler mHandler = new Handler();
    /**
     * Skips the report once the activity is finishing or destroyed; onDestroy also removes any
     * pending post.
     */
    private Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !isPageDestroyed()) {
                reportDevice();
            }
        }
    };

    /**
     * The counter goes up before the call. On success the first-enter preference becomes false, so
     * later launches skip reporting, and slot 3 gets the server code before the flags are
     * uploaded. On error slot 3 gets the error code, the flags are uploaded and a retry is
     * scheduled. If an earlier upload already cleared mFlags, a retry writes a fresh array whose
     * empty slots are sent as "null", e.g. "null|null|null|500".
     */
    private void reportDevice() {
        if (mRetryCount < MAX_RETRY_COUNT) {
            mRetryCount++;
            mRetrofitApi.addDeviceActivated(new ParserSubscriber<ObjectBean>(this) {
                @Override
                protected void onSuccess(ObjectBean data, CodeMsgBean code) {
                    //存入是否需要上传
                    PrefsUtils.getInstance().putBoolean("app_is_frirst_enter", false);
                    if (code != null) {
                        recordFlag(3, code.code + "");
                    }
                    uploadFlags();
                }

                @Override
                protected void onError(ApiException e) {
                    recordFlag(3, e.code + "");
                    uploadFlags();
                    scheduleRetry();
                }
            }, imei1, imei2, imei3);
        }
    }

    private void scheduleRetry() {
        // Removing before posting keeps at most one retry pending.
        mHandler.removeCallbacks(mRetryRunnable);
        mHandler.postDelayed(mRetryRunnable, 5000);
    }

    /**
     * Does nothing when no flags exist or the device is offline, and the flags stay for a later
     * attempt. Otherwise it joins the slots with "|", uploads them with imei1 and imei2, and then
     * clears the flags and timestamp so the same markers are not sent twice.
     */
    private void uploadFlags() {
        if (mFlags == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mFlags.length; i++) {
            if (i != 0) {
                builder.append("|");
            }
            builder.append(mFlags[i]);
        }
        // When ids were never loaded, only the basic info (two ids) is fetched, and the upload
        // happens inside that callback.
        if (imei1 == null) {
            DeviceInfoLoader.loadBasicInfo(new DeviceInfoLoader.Callback2() {
                @Override
                public void onResult(String[] ids) {
                    imei1 = ids.length > 0 ? ids[0] : "";
                    imei2 = ids.length > 1 ? ids[1] : "";
                    PointLog.upload(
                            new String[]{"flags", "imei1", "imei2"},
                            new String[]{builder.toString(), imei1, imei2},
                            "100", "001", "001");
                    mFlags = null;
                    mFlagsTimestamp = 0;
                }
            });
        } else {
            PointLog.upload(
                    new String[]{"flags", "imei1", "imei2"},
                    new String[]{builder.toString(), imei1, imei2},
                    "100", "001", "001");
            mFlags = null;
            mFlagsTimestamp = 0;
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // handleLaunchIntent runs before setupViewPager, so the intent's position becomes the
        // initial page.
        handleLaunchIntent();
        subscribeRxEvents();
        setupViewPager();

        requestAppConfig();
        startRnDownload();

        requestNotificationTags();

        registerNetworkReceiver();

        showGenderSelect();
        initBindPush();
    }


    /**
     * Binds only when logged in and the push token is not blank. The SDK's result is kept in
     * mAliasBound for later retries.
     */
    private void initBindPush() {
        AppLog.logDebug("SHE", "======initBindPush");
        if (AccountHelper.isLoggedIn()) {
            String pushToken = UrlTextUtils.getPushToken();
            if (!UrlTextUtils.isBlankValue(pushToken)) {
                mAliasBound = PushManager.getInstance().bindAlias(this, pushToken);
                AppLog.logDebug("SHE", "======initBindPush" + mAliasBound);
            }
        }
    }

    /**
     * Runs once per install: when the stored flag is not set, it sets the flag first, migrates old
     * data, logs the current gender ("0" for boys, "1" otherwise) and shows the tips dialog.
     */
    private void showGenderSelect() {
        boolean isFirstShowSex = PrefsUtils.getInstance().getBoolean(AppConstants.boyOrGirlConfigKey);
        if (!isFirstShowSex) {
            PrefsUtils.getInstance().putBoolean(AppConstants.boyOrGirlConfigKey, true);
            UpdateIconHelper.migrateOldData();
            PointLog.upload(new String[]{"select_gender"},
                    new String[]{SexSkinUtils.isBoys() ? "0" : "1"},
                    "99", "008", "001");

            DialogFactory.showSexTipsDialog(this, SexSkinUtils.isBoys()).show();
        }
    }

    /**
     * Passes the push bean, which may be null, to PushRouter and takes the tab index from the
     * "position" extra, with a default of 0.
     */
    private void handleLaunchIntent() {
        DevLog2.log(R.string.startApp);
        if (getIntent() != null) {
            PushBean pushBean = (PushBean) getIntent().getSerializableExtra("pushextra");
            PushRouter.openPush(this, pushBean);
            mCurrentPosition = getIntent().getIntExtra("position", 0);
        }
    }


    private void startRnDownload() {
        // Catching Throwable keeps a failed bundle download from aborting the rest of initViews.
        try {
            DownloadRnService.startDownload(this, 2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on every onResume. The reflective call targets a declared method of the push SDK. Any
     * failure, such as a missing method, is printed and skipped, and initialize and intent-service
     * registration still run.
     */
    private void registerPushService() {
        try {
            Class<?> clazz = PushManager.class;
            Method method = clazz.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), getApplicationContext(), OVPushActivity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        PushManager.getInstance().initialize(getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
    }

    /**
     * Event routing: EventPush type 0 opens PushTransferActivity and type 1 retries alias binding.
     * EventResultCode with login required refreshes the follow dot, unread dot and push tags.
     * EventShareConfig shows or hides the dot on tab 1 once initialized, and EventMessageDot shows
     * the dot on tab 3 when the count is above 0.
     */
    private void subscribeRxEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventPush) {
                EventPush push = (EventPush) o;
                if (push.getType() == 0) {
                    if (push.getPush() != null) {
                        PushTransferActivity.start(this, push.getPush());
                        AppLog.logDebug(getPageName2(), push.getPush().toString());
                    } else {
                        AppLog.logDebug(getPageName2(), "推送信息接受失败");
                    }
                } else if (1 == push.getType()) {
                    if (!mAliasBound) {
                        initBindPush();
                    }
                }
            } else if (o instanceof EventResultCode) {
                // 更新关注小红点、未读消息和推送标签
                if (((EventResultCode) o).isLoginRequired()) {
                    FollowDotUtils.requestFollowDot();
                    UnreadDotFetcher.fetchUnreadDot();
                    requestNotificationTags();
                }
            } else if (o instanceof EventShareConfig) {
                EventShareConfig config = (EventShareConfig) o;
                // mTabDots is allocated with the field, but setupViewPager fills its entries.
                if (config.initialized && mTabDots != null) {
                    if (config.shareEnabled) {
                        mTabDots[1].setVisibility(View.VISIBLE);
                    } else {
                        mTabDots[1].setVisibility(View.GONE);
                    }
                }
            } else if (o instanceof EventMessageDot) {
                EventMessageDot dot = (EventMessageDot) o;
                if (dot.getAllNum() > 0) {
                    mTabDots[3].setVisibility(View.VISIBLE);
                } else {
                    mTabDots[3].setVisibility(View.GONE);
                }
            }
        }));
    }

    private void requestAppConfig() {
        if (mRetrofitApi == null) {
            mRetrofitApi = new UserApi(this);
        }
        // The response body is not used. Success only triggers a read of the stored update
        // version, and the dialog appears when that version's isNeedUpload is true.
        mRetrofitApi.loadAppConfig(new ParserSubscriber<ConfigBean>(this) {
            @Override
            protected void onSuccess(ConfigBean data, CodeMsgBean code) {
                mUpdateVersion = UpdateVersionHelper.getStoredVersion();
                boolean showDialog = mUpdateVersion != null && mUpdateVersion.isNeedUpload;
                if (showDialog) {
                    showUpdateDialog();
                }
            }

            @Override
            protected void onError(ApiException e) {
                AppLog.logErrorWithTag(e.getMessage());
            }
        }, AppUtils.getChannelName());
    }

    /**
     * Sends tags to the push SDK only when the stored "push_tags" digest is blank or differs from
     * the server's md5Tags, and the server's list is not null. For example, an empty stored value
     * counts as different, so the tags are set.
     */
    private void requestNotificationTags() {
        if (mRetrofitApi == null) {
            mRetrofitApi = new UserApi(this);
        }
        mRetrofitApi.loadNotificationTags(new ParserSubscriber<NotificationTagsBean>(this) {
            @Override
            protected void onSuccess(NotificationTagsBean data, CodeMsgBean code) {
                if (data != null) {
                    String storeMd5 = PrefsUtils.getInstance().getString("push_tags");
                    boolean isMd5Same = !UrlTextUtils.isBlankValue(storeMd5) && storeMd5.equals(data.md5Tags);
                    if (!isMd5Same && data.tag != null) {
                        Tag[] tags = new Tag[data.tag.length];
                        for (int i = 0; i < data.tag.length; i++) {
                            Tag tag = new Tag();
                            tag.setName(data.tag[i]);
                            tags[i] = tag;
                        }
                        PushManager.getInstance().setTag(MainActivity.this, tags, data.md5Tags);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Only error code 2 is logged; all other errors pass silently.
                if (2 == e.code) {
                    AppLog.logDebug("SHE", "requestNotificationTags==" + e.getMessage());
                }
            }
        });
    }

    /**
     * Shows the dialog only on Wi-Fi; on any other network nothing appears. Confirming runs
     * downloadUpdate with mDownloadNow false (the UpdateManager path). Declining while still on
     * Wi-Fi starts a direct download with mDownloadNow true, and isForce is passed through to the
     * dialog.
     */
    private void showUpdateDialog() {
        if (mApkUpdater == null) {
            mApkUpdater = new UpdateManager();
        }
        if (NetworkUtils.isWifiConnected()) {//wifi环境
            mUpdateDialog = DialogFactory.showNoticeDialog(this, mUpdateVersion.uploadMessage, AppUtils.getNetMessage(), getString(R.string.immediately_update), getString(R.string.next_time),
                    mUpdateVersion.isForce, new OnStartStopListener() {
                        @Override
                        public void onStart() {
                            if (mUpdateDialog != null) {
                                mUpdateDialog.dismiss();
                            }
                            mDownloadNow = false;
                            downloadUpdate();
                        }

                        @Override
                        public void onStop() {
                            if (mUpdateDialog != null) {
                                mUpdateDialog.dismiss();
                            }
                            if (NetworkUtils.isNetworkAvailable()) {
                                if (NetworkUtils.isWifiConnected()) {//下依然是wifi 直接下 不提示
                                    mDownloadNow = true;
                                    downloadUpdate();
                                }
                            }
                        }
                    });
        }
    }

    @AfterPermissionGranted(125)
    private void downloadUpdate() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(WeiBoAnimeApplication.instance, permissions)) {
            // Already have permission, do the thing
            AppLog.logDebug(TAG, "WRITE_EXTERNAL_STORAGE or READ_PHONE_STATE 获取成功 拥有权限");
            if (mDownloadNow) {
                if (mUpdateVersion != null && UpdateManager.shouldDownload(this, mUpdateVersion)) {
                    DownApkService.startDownload(this, mUpdateVersion.downloadUrl, mUpdateVersion.getVersionCode(), mDownloadNow);

                }
            } else {
                mApkUpdater.updateApp(this, mUpdateVersion, false);
            }
        } else {
            // Do not have permissions, request them now
            AppLog.logDebug(TAG, "申请允许读取权限弹框");
            if (!mDownloadNow) {
                EasyPermissions.requestPermissions(this, "版本更新需要文件存储权限,请不要拒绝权限请求。", 125, permissions);
            }
        }

        // Also uploads pending flags older than two minutes. For example, flags recorded 150 s
        // before this call are sent.
        if (mFlags != null && (System.currentTimeMillis() - mFlagsTimestamp) > (mCreditIntervalMs * 2)) {
            uploadFlags();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!mNeedResumeCheck) {
            FollowDotUtils.requestFollowDot();
        }
        UnreadDotFetcher.fetchUnreadDot();
        // mLastCreditTime starts at 0, so the first resume always requests. Only a successful
        // check-in response with a JSON object updates it, so while logged out or after failures
        // the requests repeat on every resume.
        if (System.currentTimeMillis() - mLastCreditTime > mCreditIntervalMs) {
            requestCreditRecord();
            requestCheckinStatus();
        }

        if (mFlags != null && (System.currentTimeMillis() - mFlagsTimestamp) > (mCreditIntervalMs * 2)) {
            uploadFlags();
        }

        registerPushService();
        DevLog.uploadProp();

        // Forwards resume, pause and destroy to React Native so its host lifecycle matches this
        // activity.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It dismisses the update dialog, unregisters the receiver
        // registered in initViews, drops the cached "wbcomicRN" view and cancels the pending
        // activation retry.
        DownloadManager.getInstance().resumeStoppedComics();
        //销毁
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }
        if (mRetrofitApi != null) {
            mRetrofitApi = null;
        }

        unregisterReceiver(mNetworkReceiver);


        ReactViewCache.getInstance().removeView("wbcomicRN");
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }

        mHandler.removeCallbacks(mRetryRunnable);
    }


    /**
     * The listener receives the check-in result on every later requestCheckinStatus call.
     */
    public void addCheckinListener(OnToggleListener listener) {
        mCheckinListeners.add(listener);
    }

    /**
     * Logged out and errors both report true. A today_checkin_status of 1 reports false, 2 reports
     * true, and any other value notifies no one but still stamps mLastCreditTime.
     */
    private void requestCheckinStatus() {
        if (AccountHelper.isLoggedIn()) {
            if (mCheckinApi == null) {
                mCheckinApi = new SignApi(this);
            }
            mCheckinApi.loadTodayStatus(new ParserSubscriber<ObjectBean>(this) {
                @Override
                protected void onSuccess(ObjectBean data, CodeMsgBean code) {
                    if (data != null && data.mObject != null && data.mObject instanceof JSONObject) {
                        JSONObject json = (JSONObject) data.mObject;
                        int msg = json.optInt("today_checkin_status");
                        if (msg == 1) {
                            notifyCheckinListeners(false);
                        } else if (msg == 2) {
                            notifyCheckinListeners(true);
                        }
                        mLastCreditTime = System.currentTimeMillis();
                    }

                }

                @Override
                protected void onError(ApiException e) {
                    notifyCheckinListeners(true);
                }
            });
        } else {
            notifyCheckinListeners(true);
        }
    }

    private void notifyCheckinListeners(boolean result) {
        if (mCheckinListeners != null && !mCheckinListeners.isEmpty()) {
            for (OnToggleListener listener : mCheckinListeners) {
                listener.onToggle(result);
            }
        }
    }

    /**
     * Nothing is done with the result or an error; the call runs only for logged-in users.
     */
    private void requestCreditRecord() {
        if (AccountHelper.isLoggedIn()) {
            if (mCreditApi == null) {
                mCreditApi = new CreditApi(this);
            }
            mCreditApi.addCredit(new ParserSubscriber<AddCreditBean>(this) {
                @Override
                protected void onSuccess(AddCreditBean data, CodeMsgBean code) {

                }

                @Override
                protected void onError(ApiException e) {

                }
            });
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && viewPager != null) {
            final int position = intent.getIntExtra("position", 0);
            final int innerPosition = intent.getIntExtra("innerPosition", -1);
            if (viewPager.getCurrentItem() != position) {
                mCurrentPosition = position;
                viewPager.setCurrentItem(mCurrentPosition);
            }

            if (innerPosition >= 0) {
                // getFragment may return a fragment that is not a ProgressListener, or null; the
                // instanceof check covers both.
                Fragment f = mPagerAdapter.getFragment(position);
                if (f instanceof ProgressListener) {
                    ((ProgressListener) f).setProgress(innerPosition);
                }
            }
        }
    }

    /**
     * Five slots, but only four tabs fill them, so index 4 stays null.
     */
    private View[] mTabDots = new View[5];

    private void setupViewPager() {
        // Each index maps to one tab fragment; an index outside 0 to 3 gets null.
        mPagerAdapter = new TabPagerAdapter(viewPager, getSupportFragmentManager(), mTabTitles) {

            @Override
            public Fragment createFragment(int position) {

                switch (position) {
                    case 0:
                        return RnRecommendFragment.newInstance();///漫画
                    case 1:
                        return SuperFollowFragment.newInstance();/// 关注
                    case 2:
                        return SuperFindFragment.newInstance();/// 发现
                    case 3:
                        DevLog2.log(R.string.openMinePath);
                        return MineFragment.newInstance();/// 我的
                    default:
                        return null;
                }
            }
        };
        // Swiping is disabled, and with the offscreen limit equal to the tab count all four
        // fragments stay alive once created.
        viewPager.setScanScroll(false);
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setOffscreenPageLimit(mTabTitles.length);
        viewPager.setCurrentItem(mCurrentPosition);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        tabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < mTabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.view_main_bottom_nav);
                if (tab.getCustomView() != null) {
                    ImageView icon = tab.getCustomView().findViewById(R.id.imgNav);
                    View dot = tab.getCustomView().findViewById(R.id.point);
                    mTabDots[i] = dot;
                    icon.setImageResource(mTabIcons[i]);
                    TextView title = tab.getCustomView().findViewById(R.id.textNav);
                    title.setText(mTabTitles[i]);
                    View content = (View) tab.getCustomView().getParent();

                    // The tag stores the tab index, so one listener shape serves every tab.
                    content.setTag(i);
                    content.setOnClickListener((v) -> {
                        // A true result from tryAcquire ends the click here. Other clicks refresh
                        // the dots, and a click on the tab that is already selected asks its
                        // fragment to refresh.
                        if (ClickThrottleUtils.tryAcquire()) {
                            return;
                        }
                        FollowDotUtils.requestFollowDot();  //请求关注红点
                        UnreadDotFetcher.fetchUnreadDot();
                        if (v.getTag() instanceof Integer) {
                            int index = (int) v.getTag();
                            TabLayout.Tab ntab = tabLayout.getTabAt(index);
                            if (ntab.isSelected()) {  //如果点的是当前再刷新
                                Fragment f = mPagerAdapter.getFragment(index);
                                if (f instanceof RefreshListener) {
                                    ((RefreshListener) f).onRefresh();
                                }

                            }

                        }
                    });

                }
            }
        }

        mReactReloadButton.setVisibility(View.GONE);
        // Each selection hides the reload button and records the position for saved state. Tab 3
        // also logs its open path here, and again in createFragment when first built.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mReactReloadButton.setVisibility(View.GONE);

                mSelectedTab = position;
                mCurrentPosition = position;
                if (position == 3) {
                    DevLog2.log(R.string.openMinePath);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here and never reaches super.onKeyDown. It opens a quit
        // confirmation, and confirming calls restartApp on ActivityStack rather than finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogFactory.showDialog(this,
                    getString(R.string.out_app_hint), "", getString(R.string.hint_quit),
                    getString(R.string.hint_continue_waiting), false, (v) -> {
                        ActivityStack.getInstance().restartApp(MainActivity.this);
                    });
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads this key, and so does onCreate before its super call.
        outState.putInt("position", mCurrentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("position", 0);
        }
    }

    private void registerNetworkReceiver() {
        // When connected, this uploads stored read statistics. If an offline first launch deferred
        // reporting, it reruns the activation flow, and slots 0 and 1 are set to "2" after
        // checkFirstEnter writes "1" into slot 0.
        mNetworkReceiver = ConnectivityReceiver.register(this, (context, intent) -> {
            if (NetworkUtils.isNetworkConnected()) {
                //启动上传
                ReadStatistics.uploadLocal();
                // checkFirstEnter re-reads the preference and network, so the retry stops once
                // activation has succeeded.
                if (mNeedPermissionRetry && checkFirstEnter()) {
                    recordFlag(0, "2");//网络变化再上传
                    recordFlag(1, "2");

                    fetchDeviceIds();
                    mNeedPermissionRetry = false;
                }
            }

            // Off Wi-Fi with stopped comics, a toast and an EventStatus code 3 are sent and the
            // downloads are paused at once, so the mobile-data dialog branch below never shows.
            if (!NetworkUtils.isWifiConnected() && DownloadManager.getInstance().hasStoppedComics()) { //非wifi
                ToastUtils.showToast("网络环境变化，已暂停下载！");
                WeiBoAnimeApplication.instance.getRxBus().post(new EventStatus().setCode(3));
                pauseDownload();
            } else if (NetworkUtils.isNetworkConnected() && !NetworkUtils.isWifiConnected()) {//流量
                if (DownloadManager.getInstance().hasStoppedComics()) {
                    DialogFactory.showCancelableConfirmDialog(MainActivity.this, getString(R.string.download_no_wifi_pause_tip), true,
                            (v) -> {
                                WeiBoAnimeApplication.instance.getRxBus().post(new EventStatus().setCode(3));
                                pauseDownload();
                            });
                }
            }
        });
    }

    private void pauseDownload() {
        // Any exception from the download manager is swallowed, so the receiver callback does not
        // fail.
        try {
            DownloadManager.getInstance().resumeStoppedComics();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        if (requestCode == 125) {
            ToastUtils.showToastRes(R.string.permission_update_denied);
        } else if (requestCode == 4) {
            fetchDeviceIds();
        }
    }

    /**
     * React Native calls this when JavaScript leaves the press unhandled. It goes straight to the
     * Activity default, since the override below would send the press back to React.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens React Native dev options only when an instance manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request code is handled, and canDrawOverlays exists only from API 23
        // (M).
        if (requestCode == REQUEST_OVERLAY_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this);
            }
        }
    }

    /**
     * tabBg is the overlay whose tap, through onViewClicked, hides the topic popup on the discover
     * tab.
     */
    public void setHiddenState(boolean bg) {
        if (bg) {
            tabBg.setVisibility(View.VISIBLE);
        } else {
            tabBg.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @OnClick(R.id.tabBg)
    public void onViewClicked(View view) {
        // Taps that tryAcquire throttles are ignored, the same as on tab clicks.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tabBg:
                scrollFindToTop();
                break;
        }
    }

    //隐藏掉发现的话题弹框
    private void scrollFindToTop() {
        // Index 2 is the fragment createFragment builds for discover. The instanceof check covers
        // a null or different fragment.
        Fragment f = mPagerAdapter.getFragment(2);
        if (f instanceof SuperFindFragment) {
            ((SuperFindFragment) f).hideTopicPop();
        }
    }
}

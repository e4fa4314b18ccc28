/*
 * Settings screen where the user can toggle Wi-Fi-only downloads, sign in or out, check for and
 * download app updates, clear the cache, rate the app, and open the feedback, push settings,
 * auto-purchase and about pages. initViews wires the Wi-Fi switch, subscribes to the application's
 * request observable to keep the sign-in button text current, and fetches push config when online
 * and logged in; onResume polls for feedback replies. All network calls share one lazily created
 * UserApi. The update flow runs checkUpdate, then a notice dialog, then downloadUpdate, which
 * relies on updateVersion and apkUpdater being set earlier in that flow.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.user.ConfigBean;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.bean.user.PushSwitchBean;
import com.sina.anime.control.localdata.SearchHistoryStore;
import com.sina.anime.control.update.DownApkService;
import com.sina.anime.control.update.UpdateManager;
import com.sina.anime.control.update.UpdateVersionHelper;
import com.sina.anime.db.UpdateVersionBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.rn.runtime.ReactEventEmitter;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.callback.OnStartStopListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.CacheUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.anime.widget.switchbutton.SwitchButton;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 设置页
 */
public class SettingActivity extends BaseAndroidActivity {


    @BindView(R.id.textSignOut)
    StateButton mSignOut;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.switch_wifi)
    SwitchButton switchWifi;
    @BindView(R.id.setting_version)
    TextView settingVersion;
    @BindView(R.id.viewFeedBackDot)
    View viewFeedBackDot;

    /**
     * Loading spinner shown while checkUpdate waits; it is dismissed on success, on error and in
     * onDestroy.
     */
    private Dialog loadingDialog;
    /**
     * Update notice dialog; each of its two buttons dismisses it before any download starts.
     */
    private Dialog updateDialog;
    /**
     * Shared by every request method, and each one creates it on first use when it is null;
     * onDestroy clears it, so a later call would build a fresh one.
     */
    private UserApi apiService;
    /**
     * Created in checkUpdate and used by downloadUpdate on the user-initiated install path.
     */
    private UpdateManager apkUpdater;
    /**
     * Version record read after the config request succeeds; downloadUpdate reads its download URL
     * and version code.
     */
    private UpdateVersionBean updateVersion;
    /**
     * True when the download was started silently by choosing "next time" on Wi-Fi. It switches
     * downloadUpdate to the background path and suppresses the permission prompt.
     */
    private boolean autoDownload = false;
    /**
     * Set from the feedback reply count; openFeedback uses it to choose between the reply-record
     * page and the problem-submission page.
     */
    public boolean hasNewFeedback = false;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_setting;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName2() {
        // The full class name serves as this page's tag. registerLoginListener ignores login
        // events whose message matches it, and startLogin receives it as the source.
        return SettingActivity.class.getName();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        // The stored preference is applied before the listener is attached, so this initial
        // setChecked neither writes back nor prompts.
        switchWifi.setChecked(AppUtils.isWifiDownLoad());
        settingVersion.setText("您当前版本为：v" + AppUtils.getVersionName());
        showTitleLine();
        initToolbar(mToolbar, getString(R.string.setting));


        //设置wifi开关
        switchWifi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The prompt needs all four conditions: the switch turned on, at least one stopped
            // comic download, no Wi-Fi, and some network. Example: switching on over mobile data
            // with a paused download shows the dialog, while switching off never does.
            if (isChecked && DownloadManager.getInstance().hasStoppedComics() && !NetworkUtils.isWifiConnected() && NetworkUtils.isNetworkConnected()) {
                // Only the confirm action resumes the stopped downloads.
                DialogFactory.showConfirmDialog(SettingActivity.this, getResources().getString(R.string.download_has_task_is_pause), v -> {
                    ToastUtils.showToast("下载已暂停");
                    DownloadManager.getInstance().resumeStoppedComics();
                });
            }
            // The preference is saved on every toggle, whatever the dialog outcome.
            PrefsUtils.getInstance().putBoolean("isWifiDownLoad", isChecked);
        });

        //收到事件码10001时刷新登录/注销
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) object -> {
            // Only event code 10001 triggers a refresh here; other codes and non-event objects are
            // ignored. The subscription is passed to add.
            if (object instanceof EventResultCode && 10001 == ((EventResultCode) object).getCode()) {
                updateSignOutText();
            }
        }));

        // Sets the initial sign-in/out label before any event arrives.
        updateSignOutText();
        //显示登录/注销
        registerLoginListener();

        // Push switches are fetched only when there is a network and a logged-in user; otherwise
        // the stored push preferences stay unchanged.
        if (NetworkUtils.isNetworkAvailable() && AccountHelper.isLoggedIn()) {
            requestPushConfig();
        }
    }

    private void registerLoginListener() {
        //事件不是本页发出时刷新登录/注销
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) object -> {
            if (object instanceof EventResultCode) {
                // Any EventResultCode whose message does not match this page's tag refreshes the
                // label, whatever its code, so events tagged by this page itself are skipped.
                if (!((EventResultCode) object).matchesMessage(getPageName2())) {
                    updateSignOutText();
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the feedback page or from login re-polls the
        // reply count. Logged-out users make no request.
        if (AccountHelper.isLoggedIn()) {
            //获取意见反馈的信息
            requestFeedback();
        }
    }

    //获取意见反馈
    private void requestFeedback() {
        if (apiService == null) {
            apiService = new UserApi(SettingActivity.this);
        }
        apiService.feedbackReplies(new ParserSubscriber(SettingActivity.this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleFeedback((ObjectBean) parser, codeMsgBean);
            }

            protected void handleFeedback(ObjectBean listBean, CodeMsgBean codeMsgBean) {
                if (null == listBean) {
                    return;
                }
                if (null == listBean.mObject) {
                    return;
                }

                if (!(listBean.mObject instanceof JSONObject)) {
                    return;
                }

                JSONObject object = (JSONObject) listBean.mObject;

                // optInt yields 0 when the key is absent or not numeric, which counts as no new
                // replies. Example: a value of 3 shows the red dot, and 0 clears the flag.
                int newReplyCount = object.optInt("new_reply_count");
                if (newReplyCount > 0) {
                    hasNewFeedback = true;
                    viewFeedBackDot.setVisibility(View.VISIBLE);
                } else {
                    // The dot is not hidden here; only openFeedback hides it.
                    hasNewFeedback = false;
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Failures are only logged, and the dot and flag keep their previous values.
                AppLog.logError(SettingActivity.this.pageName, "requestFeedback---" + e.getMessage());
            }
        });
    }


    private void requestPushConfig() {
        if (apiService == null) {
            apiService = new UserApi(SettingActivity.this);
        }

        apiService.loadPushConfig(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePushConfig((PushConfigBean) parser, codeMsgBean);
            }

            protected void handlePushConfig(PushConfigBean configBean, CodeMsgBean codeMsgBean) {
                // A null bean, or a missing or empty switch list, leaves both stored push
                // preferences untouched.
                if (configBean == null || configBean.switchList == null || configBean.switchList.isEmpty()) {
                    return;
                }

                for (int i = 0; i < configBean.switchList.size(); i++) {
                    PushSwitchBean pushSwitchBean = configBean.switchList.get(i);

                    // switchType 1 maps to the work-update preference and 2 to the comment
                    // preference. Other types are skipped, and when a type appears twice the later
                    // entry wins.
                    if (1 == pushSwitchBean.switchType) {
                        PrefsUtils.getInstance().putBoolean("push_config_update_work", pushSwitchBean.isSwitchStatus);
                    } else if (2 == pushSwitchBean.switchType) {
                        PrefsUtils.getInstance().putBoolean("push_config_update_comment", pushSwitchBean.isSwitchStatus);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {

            }
        });
    }

    private void updateSignOutText() {
        if (AccountHelper.isLoggedIn()) {
            mSignOut.setText(R.string.sign_out);
        } else {
            mSignOut.setText(R.string.login_app);
        }
    }

    @OnClick({R.id.textSignOut, R.id.relUpdateVersion, R.id.relCleanCache, R.id.textAbout,
            R.id.textScore, R.id.relFeedBack, R.id.llAutomatic, R.id.relPushConfig})
    public void onViewClicked(View view) {
        // When tryAcquire returns true, the click is dropped before dispatch; this check is
        // applied on top of the binding's debouncing listener.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            case R.id.textAbout:
                IntentUtils.startActivityByClass(SettingActivity.this, AboutActivity.class);
                break;
            case R.id.relCleanCache:
                clearCache();
                break;
            case R.id.relUpdateVersion:
                // The loading dialog is shown before the request and dismissed in either callback
                // of checkUpdate.
                loadingDialog = DialogFactory.showLoadingDialog(SettingActivity.this);
                checkUpdate();
                break;
            case R.id.textScore:
                openMarket();
                break;
            case R.id.textSignOut:
                //显示退出或登录
                if (AccountHelper.isLoggedIn()) {
                    showSignOutDialog();
                } else {
                    // The label is refreshed immediately after the request to launch login.
                    AccountHelper.launchLoginIfNeeded(SettingActivity.this);
                    //刷新登录/注销
                    updateSignOutText();
                }
                break;
            case R.id.relFeedBack:
                if (AccountHelper.isLoggedIn()) {
                    openFeedback();
                } else {
                    // onLogin continues to the feedback page once login succeeds.
                    AccountHelper.startLogin(SettingActivity.this, getPageName2(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            openFeedback();
                        }
                    });
                }
                break;
            case R.id.relPushConfig:
                if (AccountHelper.isLoggedIn()) {
                    openPushConfig();
                } else {
                    AccountHelper.startLogin(SettingActivity.this, getPageName2(), new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            openPushConfig();
                        }
                    });
                }
                break;
            case R.id.llAutomatic:
                IntentUtils.startActivityByClass(this, AutoPurchaseActivity.class);
                break;
        }
    }

    private void openPushConfig() {
        Intent intent = new Intent(this, PushConfigActivity.class);
        // Request code 1099 is matched in onActivityResult to re-fetch push config when that page
        // returns.
        startActivityForResult(intent, 1099);
    }

    private void openFeedback() {

        // Opening feedback clears the red dot, but hasNewFeedback keeps its value until the next
        // poll.
        viewFeedBackDot.setVisibility(View.GONE);
        // Example: with new replies the reply-record URL opens, otherwise the problem-submission
        // URL. The value 3 and the title are passed through to WebViewActivity as given.
        WebViewActivity.startInternal(SettingActivity.this, 3, hasNewFeedback ? com.sina.anime.AppConstants.feedbackRecordUrl : com.sina.anime.AppConstants.feedbackProblemUrl, "意见反馈");
    }

    private void showSignOutDialog() {
        DialogFactory.showDialog(SettingActivity.this, getString(R.string.sign_out_hint), "",
                getString(R.string.hint_quit), getString(R.string.hint_continue_waiting), false, v1 -> {
                    requestLogout();
                    AccountHelper.logout(SettingActivity.this, true);
                    updateSignOutText();
                    setHiddenState(false);
                    finish();
                });
    }

    private void setHiddenState(boolean state) {
        // Emits kNativeLogoutSuccess through the React event emitter, carrying the given flag.
        ReactEventEmitter.emitEvent(this, "kNativeLogoutSuccess", state);
    }

    private void requestLogout() {
        if (apiService == null) {
            apiService = new UserApi(SettingActivity.this);
        }

        // Both the result and errors are ignored, and the local logout does not wait for this
        // call.
        apiService.clearLogin(new ParserSubscriber(SettingActivity.this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleLogout(((UserBean) parser), codeMsgBean);
            }

            protected void handleLogout(UserBean user, CodeMsgBean codeMsgBean) {

            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }

    private void openMarket() {
        try {
            // 启动到应用商店某App的详情界面
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(contentView, R.string.score_error, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * 1.请求app更新信息
     * 2.显示更新提示对话框
     */
    private void checkUpdate() {
        if (apiService == null) {
            apiService = new UserApi(SettingActivity.this);
        }
        if (apkUpdater == null) {
            apkUpdater = new UpdateManager();
        }
        // The request also sends the app's channel name as its last argument.
        apiService.loadAppConfig(new ParserSubscriber(SettingActivity.this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleConfig(((ConfigBean) parser), codeMsgBean);
            }

            protected void handleConfig(ConfigBean configBean, CodeMsgBean codeMsgBean) {

                // The spinner is closed before either outcome is shown.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The version comes from UpdateVersionHelper's stored record, not from configBean.
                // A null record, or isNeedUpload being false, means no update and shows a toast.
                updateVersion = UpdateVersionHelper.getStoredVersion();
                if (updateVersion == null || !updateVersion.isNeedUpload) {
                    ToastUtils.showToastRes(R.string.no_update_version_hint);
                    return;
                }

                updateDialog = DialogFactory.showNoticeDialog(SettingActivity.this,
                        updateVersion.uploadMessage, AppUtils
                                .getNetMessage(), getString(R.string.immediately_update), getString(R.string.next_time), updateVersion.isForce
                        , new OnStartStopListener() {
                    @Override
                    public void onStart() {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        // Pressing update takes the interactive path in downloadUpdate, including
                        // the permission prompt.
                        autoDownload = false;
                        downloadUpdate();
                    }

                    @Override
                    public void onStop() {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        //网络可用且为wifi时自动下载
                        if (NetworkUtils.isNetworkAvailable() && NetworkUtils.isWifiConnected()) {
                            autoDownload = true;
                            downloadUpdate();
                        }
                    }
                });
            }

            @Override
            protected void onError(ApiException e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Shows and logs the message from getMessage(true).
                ToastUtils.showToast(e.getMessage(true));
                AppLog.logErrorWithTag(e.getMessage(true));
            }
        }, com.sina.anime.utils.AppUtils.getChannelName());
    }

    //清除缓存
    private void clearCache() {
        // Only after the user confirms are search history and cached files cleared, followed by a
        // toast.
        DialogFactory.showConfirmDialog(SettingActivity.this, getString(R.string.del_cache_hint), v -> {
            SearchHistoryStore.clearSearchHistory();
            CacheUtils.getInstance().clearCache(SettingActivity.this);
            ToastUtils.showToast("缓存已清除");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs are dismissed so they do not outlive the activity's window, then their
        // references are cleared.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        if (apkUpdater != null) {
            apkUpdater = null;
        }
        if (apiService != null) {
            apiService = null;
        }
    }

    //版本更新
    @AfterPermissionGranted(125)
    private void downloadUpdate() {
        // Both storage permissions are required. With them, a silent download starts only if
        // updateVersion is set and UpdateManager.shouldDownload agrees, while the interactive path
        // hands updateVersion to apkUpdater. Without them, only the interactive path asks for
        // permission with request code 125, and @AfterPermissionGranted(125) makes EasyPermissions
        // call this method again once permission is granted.
        String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(WeiBoAnimeApplication.instance, strings)) {
            AppLog.logError(pageName, "WRITE_EXTERNAL_STORAGE or READ_PHONE_STATE 获取成功 拥有权限");
            if (autoDownload) {
                if (updateVersion != null && UpdateManager.shouldDownload(this, updateVersion))
                    DownApkService.startDownload(this, updateVersion.downloadUrl, updateVersion.getVersionCode(), autoDownload);
            } else {
                apkUpdater.updateApp(this, updateVersion, false);
            }

        } else {
            if (!autoDownload) {
                EasyPermissions.requestPermissions(this, "版本更新需要文件存储权限,请不要拒绝权限请求。", 125, strings);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the push settings page, cancelled or not, triggers a re-fetch so the
        // stored switches match the server.
        if (requestCode == 1099) {
            requestPushConfig();
        }
    }

    @Override
    protected void onPermissionsDeniedExtra() {
        super.onPermissionsDeniedExtra();
        // When the requested permissions are denied, a toast explains that the update needs
        // storage access.
        ToastUtils.showToastRes(R.string.permission_update_denied);
    }

    @Override
    public String getPageName() {
        // Display name of the page, separate from the class-name tag returned by getPageName2.
        return "设置";
    }


}

/*
 * Drives the login screen: phone-and-password sign-in, third-party sign-in through ShareSDK for
 * QQ, WeChat and Weibo, and launching RegisteredActivity to register or reset a password.
 * onViewClicked routes clicks either into attemptLogin and requestPhoneLogin or into
 * loginWithPlatform, whose ShareSDK callbacks feed requestLogin. Every path ends in
 * handleLoginSuccess or showLoginError. handleLoginSuccess stores the user and notifies push,
 * crash reporting, the RxBus, statistics and the React Native layer, then either finishes or asks
 * a newly registered user for a nickname. A single loading dialog and one UserApi instance are
 * reused across requests.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.igexin.sdk.PushManager;
import com.kanmanhuan.migu.R;
import com.orm.SugarRecord;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.AddCreditBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.db.UserBean;
import com.sina.anime.rn.runtime.ReactEventEmitter;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.PlatformLogoutHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.callback.OnResultListener;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ShareAppUtils;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.ClearEditText;
import com.sina.anime.view.StateButton;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import sources.retrofit2.api.CreditApi;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.cookie.CookieHelper;
import sources.retrofit2.exception.ApiException;

/**
 * Also acts as the PlatformActionListener for third-party authorization, so onComplete, onError
 * and onCancel below receive the platform results.
 */
public class LoginActivity extends BaseAndroidActivity implements PlatformActionListener {

    @BindView(R.id.viewPhoneLine)
    View mViewPhoneLine;
    @BindView(R.id.viewPassWordLine)
    View mViewPassWordLine;
    @BindView(R.id.textInputPhone)
    ClearEditText mTextInputPhone;
    @BindView(R.id.textInputPassword)
    ClearEditText mTextInputPassword;
    @BindView(R.id.butLogin)
    StateButton mButLogin;
    @BindView(R.id.butHw)
    ImageView butHw;
    /**
     * Created lazily by showLoadingDialog and nulled by dismissLoadingDialog, so at most one
     * loading dialog exists at a time.
     */
    private Dialog loadingDialog;
    /**
     * Created by the first phone or OAuth request and reused after that; submitNickname relies on
     * one of those requests having already set it.
     */
    private UserApi loginRequest;
    private boolean isWeChatLogin = false;

    private LoginTextWatcher textWatcher;
    /**
     * Read from the launching intent's "loginTag" extra and echoed back in the success event
     * posted on the RxBus; stays empty when the extra is absent.
     */
    private String loginTag = "";

    /**
     * Built by the first showNicknameDialog call and shown again on later calls.
     */
    private Dialog nicknameDialog;

    /**
     * Created lazily by loginWithPlatform and kept for later platform logins.
     */
    private PlatformLogoutHelper shareHelper;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*
         * 登录界面只能有一个，所以在打开时强制关闭前一个
         */
        Activity mActivity = ActivityStack.getInstance().getCurrentActivity();
        // Only the activity on top of the stack is checked; it is finished before super.onCreate,
        // so the new instance replaces it.
        if (mActivity instanceof LoginActivity && mActivity.isFinishing() == false) {
            mActivity.finish();
        }

        super.onCreate(savedInstanceState);
        // loginTag keeps its empty default when the intent carries no such extra.
        if (getIntent() != null && getIntent().hasExtra("loginTag")) {
            loginTag = getIntent().getStringExtra("loginTag");
        }
    }

    @Override
    public String getPageName() {
        return "登录页";
    }

    @Override
    public String getPageName2() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initViews() {
        // Starts disabled; LoginTextWatcher enables it once both fields hold text.
        mButLogin.setClickable(false);
        // Focus colours the underline of the field being edited and restores the divider colour
        // when focus leaves.
        mTextInputPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updatePhoneLine(true);
            } else {
                updatePhoneLine(false);
            }
        });
        mTextInputPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                updatePasswordLine(true);
            } else {
                updatePasswordLine(false);
            }
        });
        // One watcher is shared by both fields because it re-reads both values on every change.
        textWatcher = new LoginTextWatcher();
        mTextInputPhone.addTextChangedListener(textWatcher);
        mTextInputPassword.addTextChangedListener(textWatcher);

        initExtraViews(new View[]{butHw});
    }

    /**
     * true makes the login button clickable with the base and pressed colours; false disables it
     * and uses input_normal for both states, so pressing gives no visual feedback.
     */
    private void setHiddenState(boolean hidden) {
        if (hidden) {
            mButLogin.setClickable(true);
            mButLogin.setNormalBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
            mButLogin.setPressedBackgroundColor(ColorUtils.getColorById(this, R.color.colorBtnPressed));
        } else {
            mButLogin.setClickable(false);
            mButLogin.setNormalBackgroundColor(getResources().getColor(R.color.input_normal));
            mButLogin.setPressedBackgroundColor(getResources().getColor(R.color.input_normal));
        }
    }

    private void updatePhoneLine(boolean hasFocus) {
        if (hasFocus) {
            mViewPhoneLine.setBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
        } else {
            mViewPhoneLine.setBackgroundColor(getResources().getColor(R.color.divider));
        }
    }

    private void updatePasswordLine(boolean hasFocus) {
        if (hasFocus) {
            mViewPassWordLine.setBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
        } else {
            mViewPassWordLine.setBackgroundColor(getResources().getColor(R.color.divider));
        }
    }


    /**
     * Sends a credit request only when AccountHelper reports a logged-in user; both the success
     * and the error result are ignored here.
     */
    private void requestAddCredit() {
        if (AccountHelper.isLoggedIn()) {
            new CreditApi(this)
                    .addCredit(new ParserSubscriber(this) {

                        @Override
                        protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                            handleResponse((AddCreditBean) parser, codeMsgBean);
                        }

                        protected void handleResponse(AddCreditBean addCreditBean, CodeMsgBean codeMsgBean) {

                        }

                        @Override
                        protected void onError(ApiException apiException) {
                        }
                    });
        }
    }

    @OnClick({
            R.id.login_back
            , R.id.textFindPassword//忘记密码
            , R.id.butHw
            , R.id.butLogin//登录
            , R.id.butWeiBo,R.id.butRegistered,R.id.butWeChat,R.id.butQQ})
    public void onViewClicked(View view) {
        // The ids come from the @OnClick list; the final else only clears isWeChatLogin.
        int i = view.getId();

        if (i == R.id.login_back) {
            finish();

        } else if (i == R.id.textFindPassword) {
            // Launched with mode 2 and request code 592; onActivityResult treats a result code of
            // 1 from it as a finished login.
            RegisteredActivity.start(this, 2, 592);

        } else if (i == R.id.butHw) {
            // butHw only resets the WeChat flag and shows the loading dialog; no request is
            // started from this branch.
            isWeChatLogin = false;
            showLoadingDialog();

        } else if (i == R.id.butLogin) {
            attemptLogin();

        } else if (i == R.id.butWeiBo) {
            isWeChatLogin = false;
            loginWithPlatform(SinaWeibo.NAME);

        } else if (i == R.id.butRegistered) {
            // Launched with mode 1 and request code 591, which onActivityResult handles in the
            // same way as 592.
            RegisteredActivity.start(this, 1, 591);

        } else if (i == R.id.butWeChat) {
            // isWeChatLogin is true only for the WeChat button; every other branch resets it.
            isWeChatLogin = true;
            loginWithPlatform(Wechat.NAME);

        } else if (i == R.id.butQQ) {
            isWeChatLogin = false;
            loginWithPlatform(QQ.NAME);

        } else{
            isWeChatLogin = false;
        }
    }

    private void loginWithPlatform(String platformName) {
        // Returns before the dialog is shown when the platform's app is not installed, so no
        // loading state is left behind.
        if (!ShareAppUtils.isShareAppInstalled(this, platformName)) {
            return;
        }
        final Platform platform = ShareSDK.getPlatform(platformName);
        showLoadingDialog();
        if (shareHelper == null) {
            shareHelper = new PlatformLogoutHelper(this);
        }
        // The helper is reused, so this activity is set as its listener again before the platform
        // is logged out through it.
        shareHelper.setListener(this);
        shareHelper.logoutPlatform(platform);
    }

    /**
     * 第三方登录
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The platform's stored user id and token become the openId and accessToken sent to the
        // server.
        String openId = platform.getDb().getUserId();
        String accessToken = platform.getDb().getToken();

        String loginType = null;
        // Maps the ShareSDK platform name to the server login type: QQ to "qq", WeChat to "wx" and
        // Weibo to "wb"; any other platform leaves it null.
        if (platform.getName().equals(QQ.NAME)) {
            loginType = "qq";
        } else if (platform.getName().equals(Wechat.NAME)) {
            loginType = "wx";
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            loginType = "wb";
        }
        long expires = platform.getDb().getExpiresTime();
        String expiresTime = null;
        // The expiry is divided by 1000 and sent as text, so 7200000 becomes "7200"; zero or a
        // negative value sends null.
        if(expires>0){
            expiresTime = String.valueOf(expires/1000);
        }
        // The login source is recorded before the request, so it is stored even if the request
        // later fails.
        PrefsUtils.getInstance().putString(AppConstants.openSourceKey,loginType);
        String extra1 = null;
        String extra2 = null;
        requestLogin(openId, accessToken, expiresTime, loginType, extra1, extra2);
    }

    /**
     * 第三方登录请求
     */
    public void requestLogin(String openId, String accessToken, String expiresTime, final String loginType, String extra1, String extra2) {
        // Shown again here because this public method can be called directly, not only after
        // loginWithPlatform.
        showLoadingDialog();
        if (loginRequest == null) {
            loginRequest = new UserApi(this);
        }
        loginRequest.registerByOauth(new ParserSubscriber(this) {
            @Override
            protected void onError(ApiException apiException) {
                ToastUtils.showToast(apiException.getMessage());
                showLoginError(apiException);
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleResponse((UserBean) parser, codeMsgBean);
            }

            protected void handleResponse(UserBean userBean, CodeMsgBean codeMsgBean) {

                // Only a response whose code reports success moves on to handleLoginSuccess,
                // tagged with the platform login type.
                if(codeMsgBean.isSuccess()){
                    handleLoginSuccess(userBean,loginType);
                }
            }

        }, openId, accessToken, expiresTime, loginType, extra1, extra2);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Drops the platform's stored account, then posts the UI work with runOnUiThread so it
        // runs on the main thread whatever thread delivers the callback.
        platform.removeAccount(true);
        runOnUiThread(() -> {
            showLoginError(null);
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Handled like onError, except that the user sees the cancel message instead of the error
        // text.
        platform.removeAccount(true);
        runOnUiThread(() -> {
            showLoginCancel();
        });
    }


    //登录。
    private void attemptLogin() {
        // Both fields are trimmed, so leading or trailing spaces never count toward the password
        // length.
        String phone = mTextInputPhone.getText().toString().trim();
        String password = mTextInputPassword.getText().toString().trim();
        // The source is stored as "mobile" before validation, even when validation then fails.
        PrefsUtils.getInstance().putString(AppConstants.openSourceKey,"mobile");
        // Checks run in order and stop at the first failure: phone format, blank fields, then a
        // password length of 8 to 16; for example, a 7-character password shows
        // login_error_password.
        if (!UrlTextUtils.isPhoneNumber(phone)) {
            ToastUtils.showToastRes(R.string.login_error_phone);

        } else if (UrlTextUtils.isBlankValue(phone) || UrlTextUtils.isBlankValue(password)) {
            ToastUtils.showToastRes(R.string.login_empty_phone_or_password);

        } else if (password.length() < 8 || password.length() > 16) {
            ToastUtils.showToastRes(R.string.login_error_password);

        } else {
            if (NetworkUtils.isNetworkConnected()) {

                requestPhoneLogin(phone, password);

            } else {
                ToastUtils.showToastRes(R.string.error_net_unavailable);
            }
        }
    }

    //手机号登录。
    private void requestPhoneLogin(String loginName, String loginPasswd) {
        showLoadingDialog();
        if (loginRequest == null) {
            loginRequest = new UserApi(this);
        }
        // Only the MD5 hash from MD5Utils is passed to loginByTel, never the plain password.
        loginRequest.loginByTel(new ParserSubscriber(this) {
            @Override
            protected void onError(ApiException apiException) {
                showLoginError(apiException);
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleResponse((UserBean) parser, codeMsgBean);
            }

            protected void handleResponse(UserBean userBean, CodeMsgBean codeMsgBean) {
                // Every parsed success goes to handleLoginSuccess with the login type "phone".
                handleLoginSuccess(userBean,"phone");
            }

        }, loginName, MD5Utils.md5Encrypt(loginPasswd));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 591 and 592 screens are handled here; result code 1 counts as logged in but
        // passes a null user, so handleLoginSuccess skips the toast, the push binding and the
        // save.
        if (requestCode == 592||requestCode == 591) {
            if (resultCode == 1) {
                handleLoginSuccess(null,"phone");
            } else {
                dismissLoadingDialog();
            }
        }
    }

    private void handleLoginSuccess(UserBean userBean, String loginType) {
        // The dialog is dismissed first, so no exit path below leaves a loading state behind.
        dismissLoadingDialog();
        // The credit request runs before the cookie check and is gated only by
        // AccountHelper.isLoggedIn.
        requestAddCredit();
        // Without cookies the login is treated as failed: user data is cleared and the error toast
        // is shown instead.
        if (!CookieHelper.getInstance().hasCookies()) {
            AccountHelper.clearUserData();
            showLoginError(null);
            return;
        }
        if (userBean != null) {
            ToastUtils.showToastRes(R.string.login_success);
            String token = PrefsUtils.getInstance().getString("push_token");
            // The push alias is bound using the token stored under "push_token".
            PushManager.getInstance().bindAlias(LoginActivity.this, token);
            // The previous user's data is cleared before the new UserBean is saved, so the saved
            // bean replaces it.
            AccountHelper.clearUserData();
            userBean.save();
        }

        // The application-wide helper is optional; when it is present it is told about the
        // success.
        if (WeiBoAnimeApplication.instance.shareHelper != null) {
            WeiBoAnimeApplication.instance.shareHelper.onLoginSuccess();
        }

        // AccountHelper.getUserId is read after the save, so crash reports and the point log use
        // the new user's id.
        CrashReport.setUserId(AccountHelper.getUserId());
        //切换用户之后，清掉阅读历史
        SugarRecord.deleteAll(HistoryBean.class);
        // 发消息给上一个界面, 登录成功
        WeiBoAnimeApplication.instance.getRxBus().post(new EventResultCode().setCodeAndMessage(10001, loginTag));
        //上传阅读时长数据
        ReadStatistics.uploadLocal();
        // 登录地图统计，登录方式
        PointLog.upload(new String[]{"login", "user_id"}, new Object[]{loginType, AccountHelper.getUserId()}, "99", "031", "001");
        notifyRnLoginSuccess(true);
        // The nickname prompt appears only for a bean flagged isRegister that has a non-null
        // nickname; a login through onActivityResult, which has a null bean, always finishes here.
        if (userBean != null && userBean.userNickname != null && userBean.isRegister) {
            showNicknameDialog(userBean.userNickname);
        } else {
            finish();
        }
    }

    private void notifyRnLoginSuccess(boolean isLoginSuccess) {
        // Emits "kNativeLoginSuccess" with the flag to the React Native side.
        ReactEventEmitter.emitEvent(this, "kNativeLoginSuccess", isLoginSuccess);
    }

    private void showNicknameDialog(String nickname) {
        if (nicknameDialog == null) {
            // Cancelling dismisses the dialog and finishes; an invalid nickname only shows a toast
            // and leaves the dialog open for another try; a valid one is sent by submitNickname.
            nicknameDialog = DialogFactory.showEditTextDialog(this, nickname, new OnResultListener() {
                @Override
                public void onResult(boolean isCanceled, String nick) {
                    if (isCanceled) {
                        if (nicknameDialog != null) {
                            nicknameDialog.dismiss();
                        }
                        finish();
                    } else {
                        if (!UrlTextUtils.isValidNickname(nick)) {
                            ToastUtils.showToastRes(R.string.input_nickname_error);
                        } else {
                            submitNickname(nick);
                        }

                    }

                }

                @Override
                public void onSuccess() {
                    // The activity also finishes when the dialog reports success.
                    finish();
                }
            });
        } else {
            nicknameDialog.show();
        }
    }

    private void submitNickname(String nickname) {

        // loginRequest is non-null here because the nickname dialog is reached only after
        // requestLogin or requestPhoneLogin has created it.
        loginRequest.editNickname(nickname, new ParserSubscriber(LoginActivity.this) {
            @Override
            protected void onError(ApiException apiException) {
                ToastUtils.showToast(apiException.getMessage());
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleResponse((UserBean) parser, codeMsgBean);
            }

            protected void handleResponse(UserBean respBean, CodeMsgBean codeMsgBean) {
                // A null response bean does nothing, and the dialog stays as it is.
                if (respBean != null) {
                    // Code 0 only shows the server message and leaves the dialog open; any other
                    // code shows the message, replaces the stored user with the response bean,
                    // closes the dialog and finishes.
                    if (codeMsgBean.code == 0) {
                        ToastUtils.showToast(codeMsgBean.message);
                    } else {
                        ToastUtils.showToast(codeMsgBean.message);
                        AccountHelper.clearUserData();
                        respBean.save();
                        if (nicknameDialog != null) {
                            nicknameDialog.dismiss();
                        }
                        finish();
                    }
                }
            }
        });
    }

    public void showLoginError(ApiException exception) {
        dismissLoadingDialog();
        String error = "";
        // A null exception, or one whose message equals the generic HTTP failure string, is shown
        // as the login error text; any other message is shown unchanged.
        if (exception != null) {
            error = exception.getMessage();
            if (getString(R.string.error_http_fail).equals(error)) {
                error = getString(R.string.error_login);
            }
        } else {
            error = getString(R.string.error_login);
        }
        ToastUtils.showLongToast(error);
    }

    private void showLoginCancel() {
        dismissLoadingDialog();
        ToastUtils.showLongToastRes(R.string.login_cancel);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop, so the loading dialog does not outlive the visible screen.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // The shared watcher is detached from each field before the field is nulled.
        if (mTextInputPhone != null) {
            if (textWatcher != null) {
                mTextInputPhone.removeTextChangedListener(textWatcher);
            }
            mTextInputPhone = null;
        }
        if (mTextInputPassword != null) {
            if (textWatcher != null) {
                mTextInputPassword.removeTextChangedListener(textWatcher);
            }
            mTextInputPassword = null;
        }

        // Reports the final login state to the application-wide helper and then clears it, so that
        // helper is notified only once.
        if (WeiBoAnimeApplication.instance.shareHelper != null) {
            WeiBoAnimeApplication.instance.shareHelper.onLoginResult(AccountHelper.isLoggedIn());
            WeiBoAnimeApplication.instance.shareHelper = null;
        }
    }

    private void showLoadingDialog() {
        // Posted to the main thread so callers on any thread can use it; it does nothing once the
        // activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LoginActivity.this.isFinishing()) {
                    return;
                }
                // The dialog is created once and reused; the isShowing check avoids calling show
                // on a dialog that is already visible.
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.showLoadingDialogRes(LoginActivity.this, R.string.login_hint_dialog);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });

    }

    private void dismissLoadingDialog() {
        // Does nothing once the activity is finishing; otherwise it dismisses and drops the
        // dialog, so the next show builds a new one.
        if (this.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Both fields are re-read on every edit; for example, a phone number paired with a
            // password of only spaces trims to empty and keeps the button disabled.
            String phone = mTextInputPhone.getText().toString().trim();
            String password = mTextInputPassword.getText().toString().trim();

            if (!phone.isEmpty() && !password.isEmpty()) {
                setHiddenState(true);
            } else {
                setHiddenState(false);

            }
        }
    }


}

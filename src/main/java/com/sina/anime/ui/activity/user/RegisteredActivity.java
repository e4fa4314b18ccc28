/*
 * Runs one phone-number form for two flows, chosen by the LAUNCH_TYPE extra: 1 registers an
 * account and 2 resets a password. After each edit, the text watchers and the agreement checkbox
 * re-check two gates. The verification-code link enables for an 11-character number while the
 * countdown is idle. The submit button enables once all three fields are non-empty and the box is
 * checked. onViewClicked validates the input, shows a shared loading dialog and calls the matching
 * UserApi request, whose callbacks dismiss it; success sets result 1 and finishes, but a new
 * registration may first open a nickname dialog.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.callback.OnResultListener;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.VerifyCodeTimer;
import com.sina.anime.view.ClearEditText;
import com.sina.anime.view.StateButton;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class RegisteredActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.editPhone)
    ClearEditText mEditPhone;
    @BindView(R.id.editPassWord)
    ClearEditText mEditPassWord;
    @BindView(R.id.editSmsNum)
    ClearEditText mEditSmsNum;
    @BindView(R.id.textGetVerityNum)
    TextView mTextGetVerityNum;
    @BindView(R.id.btnReg)
    StateButton mBtnReg;
    @BindView(R.id.viewPhoneLine)
    View mViewPhoneLine;
    @BindView(R.id.viewPassWordLine)
    View mViewPassWordLine;
    @BindView(R.id.viewVerityLine)
    View mViewVerityLine;
    @BindView(R.id.linPact)
    LinearLayout mLinPact;
    @BindView(R.id.checkBoxLogin)
    AppCompatCheckBox mCheckBoxLogin;
    @BindView(R.id.userPact)
    TextView mUserPact;

    /**
     * Shared by all four network calls; each callback is an anonymous ParserSubscriber bound to
     * this activity.
     */
    private UserApi accountApi = new UserApi(this);
    /**
     * Created lazily on the first code or submit click, then reused, so both paths show and
     * dismiss the same instance.
     */
    private Dialog loadingDialog = null;
    /**
     * Counts down on the code link; its isCounting flag is read by refreshVerityButton to keep the
     * link disabled mid-count.
     */
    private VerifyCodeTimer verityTimer;
    /**
     * Both watchers are kept as fields so onDestroy can remove exactly the instances that were
     * added.
     */
    private PhoneWatcher phoneWatcher;
    private InputWatcher passWordWatcher;
    /**
     * 1 for registration, 2 for password reset; any other value gets neither title nor submit
     * request.
     */
    private int launchType;
    /*持有昵称的Dialog*/
    private Dialog nicknameDialog;

    /**
     * The caller receives result code 1 on its requestCode after a successful registration or
     * reset.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, RegisteredActivity.class);
        intent.putExtra("LAUNCH_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initViews() {
        this.setupViews();
        this.bindListeners();
    }

    private void setupViews() {
        showTitleLine();
        // Defaults to 1 when the extra is missing, so a plain start opens the registration flow
        // with the agreement row shown.
        this.launchType = getIntent().getIntExtra("LAUNCH_TYPE", 1);
        if (launchType == 1) {
            setToolbarTitle(mToolbar, this.getString(R.string.registered));
            mEditPassWord.setHint(this.getString(R.string.edit_password_hint));
            showViews(mLinPact);
        } else if (launchType == 2) {
            setToolbarTitle(mToolbar, this.getString(R.string.find_password));
            mEditPassWord.setHint(this.getString(R.string.edit_forget_password_hint));
            hideViews(mLinPact);
        }
        // 60 000 ms total with a 1000 ms tick, i.e. a 60-step countdown on the link text.
        verityTimer = new VerifyCodeTimer(mTextGetVerityNum, 60 * 1000, 1000);
        // Stays disabled until refreshRegisterButton finds every field filled and the box checked.
        mBtnReg.setClickable(false);
        mUserPact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mUserPact.getPaint().setAntiAlias(true);
    }

    private void bindListeners() {
        // No watcher has fired yet, so the link starts in its disabled grey state explicitly.
        mTextGetVerityNum.setClickable(false);
        this.mTextGetVerityNum.setTextColor(getResources().getColor(R.color.input_normal));

        phoneWatcher = new PhoneWatcher();
        passWordWatcher = new InputWatcher();
        mEditPhone.addTextChangedListener(phoneWatcher);
        mEditPassWord.addTextChangedListener(passWordWatcher);
        // The password and SMS fields share one watcher instance; both simply re-run the two
        // refresh methods.
        mEditSmsNum.addTextChangedListener(passWordWatcher);
        mCheckBoxLogin.setOnCheckedChangeListener((buttonView, isChecked) -> refreshRegisterButton());
        // Each field colours its own underline view with the base colour on focus and grey on
        // blur.
        mEditPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mViewPhoneLine.setBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
            } else {
                mViewPhoneLine.setBackgroundColor(getResources().getColor(R.color.input_normal));
            }
        });
        mEditPassWord.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mViewPassWordLine.setBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
            } else {
                mViewPassWordLine.setBackgroundColor(getResources().getColor(R.color.input_normal));
            }
        });
        mEditSmsNum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mViewVerityLine.setBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
            } else {
                mViewVerityLine.setBackgroundColor(getResources().getColor(R.color.input_normal));
            }
        });
    }


    /*刷新注册按钮*/
    private void refreshRegisterButton() {
        // Trimmed text is tested, so a field holding only spaces counts as empty and keeps the
        // button disabled.
        if (!TextUtils.isEmpty(mEditPhone.getText().toString().trim()) && !TextUtils.isEmpty(mEditPassWord.getText().toString().trim()) && !TextUtils.isEmpty(mEditSmsNum.getText().toString().trim()) && mCheckBoxLogin.isChecked()) {
            mBtnReg.setClickable(true);
            this.mBtnReg.setNormalBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
            this.mBtnReg.setPressedBackgroundColor(ColorUtils.getColorById(this, R.color.colorBtnPressed));
        } else {
            mBtnReg.setClickable(false);
            this.mBtnReg.setNormalBackgroundColor(getResources().getColor(R.color.input_normal));
            this.mBtnReg.setPressedBackgroundColor(getResources().getColor(R.color.input_normal));
        }
    }

    /*刷新验证码按钮*/
    private void refreshVerityButton() {
        // Only length is checked here, e.g. 11 characters enables the link and 10 disables it; the
        // stricter isPhoneNumber check runs on click.
        if (!UrlTextUtils.isBlankValue(mEditPhone.getText().toString().trim()) && mEditPhone.getText().toString().trim().length() == 11
                && !verityTimer.isCounting /*进行中不允许点击监听事件*/) {
            mTextGetVerityNum.setClickable(true);
            mTextGetVerityNum.setTextColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
        } else {
            mTextGetVerityNum.setClickable(false);
            mTextGetVerityNum.setTextColor(getResources().getColor(R.color.input_normal));
        }
    }

    @OnClick({R.id.textGetVerityNum, R.id.btnReg, R.id.userPact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userPact:
                //用户服务协议
                WebViewActivity.startInternal(this,
                        1,
                        "http://comics.example/space/user/user_agreement?header=hidden",
                        "星河动漫服务使用协议");
                break;

            case R.id.textGetVerityNum://获得验证码
                // Rejects a badly formed number before any dialog or request, even though the link
                // was enabled by length alone.
                if (!UrlTextUtils.isPhoneNumber(mEditPhone.getText().toString())) {
                    ToastUtils.showToastRes(R.string.verity_phone_num);
                    return;
                }
                // The dialog is built once and not dismissible by outside touches, so the user
                // waits for the callback to close it.
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.showLoadingDialog(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
                requestVerityCode();
                break;
            case R.id.btnReg: //注册
                if (!UrlTextUtils.isPhoneNumber(mEditPhone.getText().toString())) {
                    ToastUtils.showToastRes(R.string.verity_phone_num);
                    return;
                }
                if (!UrlTextUtils.isValidPassword(mEditPassWord.getText().toString())) {
                    ToastUtils.showToastRes(R.string.verity_pass_word);
                    return;
                }
                // The code must be exactly six characters after trimming; "12345 " trims to five
                // and is rejected.
                if (TextUtils.isEmpty(mEditSmsNum.getText().toString()) || mEditSmsNum.getText().toString().trim().length() != 6) {
                    ToastUtils.showToastRes(R.string.verity_sms);
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.showLoadingDialog(this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                loadingDialog.show();
                // The loading dialog is already showing; the mode picks which request's callback
                // will dismiss it.
                if (this.launchType == 1) {
                    submitRegistration();
                } else if (this.launchType == 2) {
                    submitPasswordReset();
                }
                break;
        }
    }

    /*dismiss这个用户可见的loading*/
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*请求获得验证码*/
    private void requestVerityCode() {
        // Stays empty if launchType is neither 1 nor 2; the constants tell the server which flow
        // the code is for.
        String useType = "";
        if (this.launchType == 1) {
            useType = AppConstants.registAccountKey;
        } else if (this.launchType == 2) {
            useType = AppConstants.changePasswordKey;
        }

        accountApi.sendVerifyCode(new ParserSubscriber(this) {

                                      @Override
                                      protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                                          UserBean user = (UserBean) parser;
                                          handleSuccess(user, codeMsgBean);
                                      }

                                      protected void handleSuccess(UserBean data, CodeMsgBean msg) {
                                          dismissLoading();
                                          ToastUtils.showToastRes(R.string.send_code_push_ok);
                                          verityTimer.start();
                                      }

                                      @Override
                                      protected void onError(ApiException e) {
                                          dismissLoading();
                                          ToastUtils.showToast(e.getMessage(true));
                                          // A server-side error with code 3 still starts the
                                          // countdown, locking the link as after a successful
                                          // send.
                                          if (e.type == ApiException.SOURCE_SERVER && e.code == 3) {
                                              verityTimer.start();
                                          }
                                      }
                                  }
                , mEditPhone.getText().toString().trim()
                , useType);
    }

    //注册
    private void submitRegistration() {
        accountApi.registerByTel(new ParserSubscriber(this) {

                                     @Override
                                     protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                                         UserBean user = (UserBean) parser;
                                         handleSuccess(user, codeMsgBean);
                                     }

                                     protected void handleSuccess(UserBean data, CodeMsgBean msg) {
                                         dismissLoading();
                                         ToastUtils.showToastRes(R.string.registered_ok);
                                         // Stored account data is cleared before the returned user
                                         // is saved, so only the new account remains.
                                         if (data != null) {
                                             AccountHelper.clearUserData();
                                             data.save();
                                         }
                                         // Set before the nickname dialog may appear, so the
                                         // caller sees success even if the user leaves from that
                                         // dialog.
                                         setResult(1);

                                         // The user id is read after data.save(), so the
                                         // statistics event carries the newly saved account.
                                         PointLog.upload(new String[]{"phone", "user_id"},
                                                 new Object[]{
                                                         mEditPhone.getText().toString().trim(),
                                                         AccountHelper.getUserId()},
                                                 "99",
                                                 "032",
                                                 "001");
                                         /*判断是否需要否需要修改昵称*/
                                         if (data != null && data.isRegister) {
                                             // A newly created account is offered a nickname
                                             // change prefilled with its server nickname;
                                             // otherwise the activity closes at once.
                                             showNicknameDialog(data.userNickname);
                                         } else {
                                             finish();
                                         }
                                     }

                                     @Override
                                     protected void onError(ApiException e) {
                                         dismissLoading();
                                         String msg = e.getMessage();
                                         // The generic HTTP failure text is swapped for a
                                         // registration-specific message; other server messages
                                         // are shown as they are.
                                         if (getString(R.string.error_http_fail).equals(msg)) {
                                             msg = getString(R.string.error_register);
                                         }
                                         ToastUtils.showToast(msg);
                                     }
                                 }

                , mEditPhone.getText().toString().trim()
                , MD5Utils.md5Encrypt(mEditPassWord.getText().toString().trim())
                , mEditSmsNum.getText().toString().trim());
    }


    //注册成功后显示弹层修改用户昵称
    private void showNicknameDialog(String nickname) {
        // Built once and kept; a later call only shows the kept instance again.
        if (nicknameDialog == null) {
            nicknameDialog = DialogFactory.showEditTextDialog(this, nickname, new OnResultListener() {

                @Override
                public void onResult(boolean succ, String content) {
                    // A true flag closes the dialog and the activity; false carries the typed
                    // nickname, which must pass isValidNickname before it is sent.
                    if (succ) {
                        nicknameDialog.dismiss();
                        finish();
                    } else {
                        if (!UrlTextUtils.isValidNickname(content)) {
                            ToastUtils.showToastRes(R.string.input_nickname_error);
                            return;
                        }
                        submitNickname(content);
                    }
                }

                @Override
                public void onSuccess() {
                    finish();
                }
            });
        } else {
            nicknameDialog.show();
        }
    }

    //提交昵称
    private void submitNickname(String nickname) {
        // No loading dialog is shown for this request, and an error leaves the nickname dialog
        // open for another try.
        accountApi.editNickname(nickname, new ParserSubscriber(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                UserBean user = (UserBean) parser;
                handleSuccess(user, codeMsgBean);
            }

            protected void handleSuccess(UserBean data, CodeMsgBean msg) {
                if (data != null) {
                    // With code 0 only the message is shown and the dialog stays; any other code
                    // saves the returned user, closes the dialog and finishes.
                    if (msg.code == 0) {
                        ToastUtils.showToast(msg.message);
                    } else {
                        ToastUtils.showToast(msg.message);
                        AccountHelper.clearUserData();
                        data.save();
                        if (nicknameDialog != null) {
                            nicknameDialog.dismiss();
                        }
                        finish();
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage(true));
            }
        });
    }

    /*修改密码结果接口*/
    private void submitPasswordReset() {
        // The SMS code is passed before the hashed password here, the reverse of registerByTel.
        accountApi.resetPassword(
                new ParserSubscriber(this) {

                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        UserBean user = (UserBean) parser;
                        handleSuccess(user, codeMsgBean);
                    }

                    protected void handleSuccess(UserBean data, CodeMsgBean msg) {
                        dismissLoading();
                        // As in registration, the stored account is replaced by the returned user
                        // before result 1 is set and the activity closes.
                        if (data != null) {
                            AccountHelper.clearUserData();
                            data.save();
                        }
                        setResult(1);
                        finish();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showToast(e.getMessage(true));
                    }
                }

                , mEditPhone.getText().toString().trim()
                , mEditSmsNum.getText().toString().trim()
                , MD5Utils.md5Encrypt(mEditPassWord.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so its ticks stop updating a destroyed view.
        super.onDestroy();

        if (verityTimer != null) {
            verityTimer.cancel();
        }

        // The watchers are removed before the fields are nulled, since removal needs the view
        // reference.
        if (this.mEditPhone != null) {
            if (phoneWatcher != null) {
                this.mEditPhone.removeTextChangedListener(phoneWatcher);
            }
            this.mEditPhone = null;
        }

        if (this.mEditPassWord != null) {
            if (passWordWatcher != null) {
                this.mEditPassWord.removeTextChangedListener(passWordWatcher);
            }
            this.mEditPassWord = null;
        }

        if (this.mEditSmsNum != null) {
            if (passWordWatcher != null) {
                this.mEditSmsNum.removeTextChangedListener(passWordWatcher);
            }
            this.mEditSmsNum = null;
        }
        // Both dialogs are dismissed so none stays attached to the finished activity's window.
        if (loadingDialog != null) {
            dismissLoading();
            loadingDialog = null;
        }
        if (nicknameDialog != null) {
            nicknameDialog.dismiss();
            nicknameDialog = null;
        }
    }

    /**
     * Only afterTextChanged acts, refreshing both gates after the phone text changes.
     */
    private class PhoneWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshVerityButton();
            refreshRegisterButton();

        }
    }

    /**
     * Behaves like PhoneWatcher; one instance serves both the password and SMS fields.
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshVerityButton();
            refreshRegisterButton();
        }
    }

    @Override
    public String getPageName() {
        return "注册页面";
    }
}

/*
 * Lets the user change their nickname, starting from the value passed in the "nickname" extra. A
 * text watcher makes the toolbar menu clickable and colored only while the field is non-empty and
 * differs from that original. Clicking the menu checks the trimmed text with
 * UrlTextUtils.isValidNickname and then sends it through UserApi.editNickname. Replies can show a
 * message, replace the text, clear the stored user data and close, or log out and open login.
 */
package com.sina.anime.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.ClearEditText;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class EditUserNicknameActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbarMenu)
    TextView mToolBaarMenu;

    @BindView(R.id.editPhoneNum)
    ClearEditText editPhoneNum;

    @BindView(R.id.viewPhoneLine)
    View mViewPhoneLine;

    /**
     * Original nickname from the intent; the watcher compares the edited text against it.
     */
    private String nickname;

    public static void start(Activity context, String nickname) {
        Intent intent = new Intent(context, EditUserNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "用户名称修改页";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_edit_user_phone;
    }


    @Override
    protected void initViews() {
        nickname = getIntent().getStringExtra("nickname");
        setToolbar(mToolbar, getString(R.string.user_nickname));

        // The menu starts disabled and grey because the field is about to hold the unchanged
        // original.
        mToolBaarMenu.setText(R.string.success);
        mToolBaarMenu.setClickable(false);
        mToolBaarMenu.setTextColor(getResources().getColor(R.color.normal_font_tertiary));

        // The text is set before the watcher is added, so filling in the original does not run
        // afterTextChanged.
        editPhoneNum.setText(nickname);
        editPhoneNum.addTextChangedListener(new NicknameTextWatcher());
        // Colors the underline with the base color while the field has focus and with the normal
        // input color otherwise.
        editPhoneNum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mViewPhoneLine.setBackgroundColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.color.colorBase));
            } else {
                mViewPhoneLine.setBackgroundColor(getResources().getColor(R.color.input_normal));
            }
        });
    }


    @OnClick(R.id.toolbarMenu)
    public void onViewClicked(View view) {
        // Validation and the request both use the trimmed text, while the watcher compares the
        // untrimmed text.
        if (UrlTextUtils.isValidNickname(editPhoneNum.getText().toString().trim())) {
            UserApi api = new UserApi(this);
            api.editNickname(editPhoneNum.getText().toString().trim(), new ParserSubscriber(this) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                    handleResult((UserBean) parser, codeMsgBean);
                }

                protected void handleResult(UserBean bean, CodeMsgBean codeMsgBean) {
                    if (bean != null) {
                        // Code 0 shows the server message and puts bean.recommendNickName into the
                        // field. Any other code shows the message, clears the user data, saves the
                        // returned bean and closes the screen.
                        if (codeMsgBean.code == 0) {
                            ToastUtils.showToast(codeMsgBean.message);
                            editPhoneNum.setText(bean.recommendNickName);
                        } else {
                            ToastUtils.showToast(codeMsgBean.message);
                            AccountHelper.clearUserData();
                            bean.save();
                            finish();

                        }
                    }
                }

                @Override
                protected void onError(ApiException t) {
                    // Error code 2 is handled as an expired login cookie: it logs out without
                    // further prompting from here and goes to logoutAndFinish; other errors only
                    // toast.
                    if (t.code == 2) {
                        ToastUtils.showToast(getString(R.string.login_cookie_expire));
                        AccountHelper.logout(EditUserNicknameActivity.this, false);
                        logoutAndFinish();
                    } else {
                        ToastUtils.showToast(t.getMessage(true));
                    }
                }
            });
        } else {
            ToastUtils.showToastRes(R.string.input_nickname_error);
        }
    }


    /**
     * Launches login on the activity AppUtils resolves from this one, or on the stack's current
     * activity if that is null. The screen is closed even when neither is available.
     */
    private void logoutAndFinish() {
        final Activity activity = AppUtils.getActivity(EditUserNicknameActivity.this);
        Activity current = (activity != null ? activity : ActivityStack.getInstance().getCurrentActivity());
        if (current != null) {
            AccountHelper.launchLoginIfNeeded(current);
        }
        finish();
    }

    private class NicknameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, with original "abc", text "abc " enables the menu, because the
            // comparison is not trimmed. Clearing the field disables the menu and restores the
            // hint.
            if (TextUtils.isEmpty(s.toString()) || s.toString().equals(nickname)) {
                mToolBaarMenu.setClickable(false);
                mToolBaarMenu.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
                editPhoneNum.setHint(R.string.please_input_nickname);
            } else {
                mToolBaarMenu.setClickable(true);
                mToolBaarMenu.setTextColor(ColorUtils.getColorById(EditUserNicknameActivity.this, com.raltalix.swiper.R.color.colorBase));
                editPhoneNum.setHint(null);
            }
        }
    }
}

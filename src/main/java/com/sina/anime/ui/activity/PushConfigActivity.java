/*
 * Settings screen with two switches, sending push-notification type 1 and comment-notification
 * type 2 to the server. initViews restores both switches from preferences, defaulting to true, and
 * only then attaches listeners, so restoring sends no request. Each toggle calls updatePushSetting
 * with the new state and type through UserApi. mReverting stops the request that flipping a switch
 * back after a failure would otherwise trigger.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.switchbutton.SwitchButton;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class PushConfigActivity extends BaseAndroidActivity {

    /**
     * True only while onError sets a switch back, so the listener that setChecked fires returns at
     * once instead of sending another request.
     */
    private boolean mReverting;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.switch_push_setting)
    SwitchButton switchPushSetting;
    @BindView(R.id.switch_comment_setting)
    SwitchButton switchCommentSetting;
    public UserApi mConfigApi = new UserApi(this);

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_push_config;
    }

    @Override
    protected void initViews() {
        initToolbar(mToolbar, getString(R.string.push_config_title));
        // Both stay true if reading preferences throws, and the switches then keep their layout
        // state.
        boolean enabled = true, enabledComment = true;
        try {
            enabled = PrefsUtils.getInstance().getBoolean(
                    "push_config_update_work", true);
            enabledComment = PrefsUtils.getInstance().getBoolean(
                    "push_config_update_comment", true);
            switchPushSetting.setChecked(enabled);
            switchCommentSetting.setChecked(enabledComment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switchPushSetting.setOnCheckedChangeListener((compoundButton, b) -> {
            updatePushSetting(b, 1);
        });
        switchCommentSetting.setOnCheckedChangeListener((buttonView, b) -> {
            updatePushSetting(b, 2);
        });
    }

    /**
     * Only sends the new state to the server. The stored preferences are not updated here. Results
     * are logged; a failure other than code 2 also turns the switch back and shows the message.
     */
    private void updatePushSetting(boolean isChecked, int type) {
        if (mReverting) {
            return;
        }
        mConfigApi.setPushEnabled(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean msgBean) {
                ObjectBean result = (ObjectBean) parser;
                handleResult(result, msgBean);
            }

            protected void handleResult(ObjectBean data, CodeMsgBean msg) {
                AppLog.logError("SHE", msg.code + "===" + msg.message);
            }

            @Override
            protected void onError(ApiException e) {
                AppLog.logError("SHE", e.code + "===" + e.getMessage());
                // Code 2 is only logged, and the switch stays as the user set it.
                if (e.code != 2) {
                    int code = e.code;
                    mReverting = true;
                    (type == 1 ? switchPushSetting : switchCommentSetting).setChecked(!isChecked);
                    mReverting = false;
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }, isChecked, type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Result code 3 is set on every pause. A back press finishes first, so the caller may get
        // another code; SettingActivity reloads the push config whatever the code.
        setResult(3);
    }

    @Override
    public boolean isDefaultBehaviorEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return "";
    }
}

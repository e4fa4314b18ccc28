/*
 * Shows the app's about screen. initViews sets the toolbar title, appends the app's version name
 * to the title text, and shows a number stored in preferences under "RUN_JS_VERSION". The one
 * click handler opens a fixed profile. If the com.sina.weibo package is installed it opens it in
 * that app through its own URI scheme; otherwise it opens it as a web address. A failure to start
 * either is only logged. The view fields used here are assigned by AboutActivity_ViewBinding.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.PrefsUtils;

/**
 * 关于APP
 */
public class AboutActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.textVersion)
    TextView mTextVersion;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        initToolbar(mToolbar, getString(R.string.about));
        // Keeps the layout's title text and appends the version name in brackets, so a title T
        // becomes "T (name)".
        textTitle.setText(textTitle.getText() + " (" + AppUtils.getVersionName() + ")");
        showVersionCode();
        showTitleLine();
    }

    private void showVersionCode() {
        int versionCode = PrefsUtils.getInstance().getInt("RUN_JS_VERSION");
        // A stored 0 shows as a single space rather than "0"; any other value, such as 12, shows
        // as "12".
        String versionCodeStr = versionCode == 0 ? " " : String.valueOf(versionCode);
        mTextVersion.setText(versionCodeStr);
    }

    @OnClick({R.id.but_app_weibo})
    public void onViewClicked(View view) {
        // When tryAcquire returns true, the click is dropped before any profile is opened.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        if (view.getId() == R.id.but_app_weibo) {
            openWeiboProfile();
        }
    }


    public void openWeiboProfile() {
        String url = "http://weibo.com/u/1234567890";
        // The web address is the default URI. It is replaced by the app-scheme URI only when
        // isWeiboInstalled finds the package.
        Uri uri = Uri.parse(url);

        if (isWeiboInstalled()) {
            String uid = "1234567890";
            url = "sinaweibo://userinfo?uid=" + uid;
            uri = Uri.parse(url);
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is added before starting, so the target activity is launched with that flag
            // whichever URI was chosen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            AppLog.logErrorWithTag(e.getMessage());
        }
    }


    private boolean isWeiboInstalled() {
        PackageInfo info = null;

        try {
            // Flags 0 request no extra package details; only whether the lookup succeeds matters.
            // A NameNotFoundException leaves info null, so the method returns false.
            info = getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return info != null;
    }


    @Override
    public String getPageName() {
        return "关于";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_about;
    }
}

/*
 * Hosts a single hot-content fragment under a collapsing toolbar and relays DataView calls to it.
 * initViews wires the back-to-top button, adds the fragment under the tag "tag", pads the content
 * for the status bar and starts with the button hidden. hasMore, setRefreshing and showEmpty look
 * the fragment up by that same tag each time and act only when it implements DataView, so they do
 * nothing while the fragment is absent.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.ui.fragment.HotActivityFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ViewUtils;

public class HotActivity extends BaseAndroidActivity implements DataView {

    @BindView(R.id.main_content)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.navlayout)
    RelativeLayout mTitleGroupView;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    public static void start(Context context) {

        Intent intent = new Intent(context, HotActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        bindFastBackClick();
        addHotFragment();
        setupStatusBar();
        setHiddenState(false);
    }

    /**
     * 设置回顶按钮的点击事件
     */
    private void bindFastBackClick() {
        // A click the throttle rejects is ignored; an accepted one asks the fragment to refresh,
        // since setRefreshing is passed straight to it.
        mBtnFastBack.setOnClickListener(view -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            setRefreshing(true);
        });
    }

    /**
     * 添加热门fragment并且指定tag
     */
    private void addHotFragment() {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag must match the one getHotFragment searches for; commit is asynchronous, so the
        // fragment may not be found until the transaction has run.
        transaction.replace(R.id.id_fl, HotActivityFragment.newInstance(), "tag");
        transaction.commit();
    }

    /**
     * 设置状态栏上的控件
     */
    private void setupStatusBar() {
        //适配状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams layoutParams = mTitleGroupView.getLayoutParams();
            if (layoutParams != null) {
                // The top padding is the 80dp dimension minus the title bar's layout height; for
                // example, 240 px against a 150 px bar gives 90 px.
                setContentPadding(getResources().getDimensionPixelOffset(R.dimen.dimen_80dp) - layoutParams.height);
            }
        }
        // API 21 and later get an elevation on the title bar; older versions call showTitleLine
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            mTitleGroupView.setElevation(ScreenUtils.a(this, 1.0F));
        } else {
            showTitleLine();
        }
    }

    private void setContentPadding(int padding) {
        mCoordinatorLayout.setPadding(0, padding, 0, 0);
    }

    @Override
    public boolean hasMore() {
        Fragment hotFragment = getHotFragment();
        if (hotFragment instanceof DataView)
            return ((DataView) hotFragment).hasMore();
        return false;
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        Fragment fragment = getHotFragment();
        if (fragment instanceof DataView)
            ((DataView) fragment).setRefreshing(isRefresh);
    }

    @Override
    public void showEmpty() {
        Fragment hotFragment = getHotFragment();
        // The back-to-top button is shown only while the fragment reports more data, and is hidden
        // otherwise, including when no fragment is found.
        if (hotFragment instanceof DataView && ((DataView) hotFragment).hasMore()) {
            //有更多数据时显示回顶按钮
            setHiddenState(true);
        } else {
            setHiddenState(false);
        }
    }

    /**
     * Passing true animates the button into view; false animates it out.
     */
    public void setHiddenState(boolean isHiden) {
        if (isHiden) {
            ViewUtils.animateShow(mBtnFastBack);
        } else {
            ViewUtils.animateHide(mBtnFastBack);
        }
    }

    @OnClick(R.id.imageClose)
    public void onViewClicked() {
        // Clicks rejected by the throttle are ignored; others close the screen.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        finish();
    }

    /**
     * 获取热门Fragment
     */
    public Fragment getHotFragment() {
        return getSupportFragmentManager().findFragmentByTag("tag");
    }

    @Override
    public String getPageName() {
        return "热门";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.layout_hot_activity;
    }
}

/*
 * Hosts one of three two-tab screens in a ViewPager, chosen by the integer extra "show_type" that
 * start puts on the intent and initViews reads back. initViews picks the toolbar title and the tab
 * label array for that type. It then builds a TabPagerAdapter whose createFragment returns one
 * fragment class for the first tab and another for every later tab, again chosen by showType. A
 * missing intent, an unknown type or a missing label array goes to showErrorAndFinish, which shows
 * a toast and closes the activity.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.fragment.BrowsingComicFragment;
import com.sina.anime.ui.fragment.BrowsingWeiBoFragment;
import com.sina.anime.ui.fragment.DownLoadFragment;
import com.sina.anime.ui.fragment.OrderRecordFragment;
import com.sina.anime.ui.fragment.PrepaidFragment;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xtablayout.XTabLayout;

/**
 * 1、下载管理
 * 2、我的浏览
 * 3、充值记录
 */
public class CommunityTabLayoutActivity extends BaseAndroidActivity {

    /**
     * 下载管理
     */
    public static final int SHOW_TYPE_DOWNLOAD = 2;
    /**
     * 我的浏览
     */
    public static final int SHOW_TYPE_BROWSE = 3;
    /**
     * 充值记录
     */
    public static final int SHOW_TYPE_PREPAID_RECORD = 4;

    /**
     * Set in initViews from the intent and read later by createFragment, so it has to be assigned
     * before the adapter asks for pages.
     */
    private int showType;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;

    private TabPagerAdapter pagerAdapter;
    private String title = "";

    public static void start(Activity context, int showType) {
        Intent intent = new Intent(context, CommunityTabLayoutActivity.class);
        intent.putExtra("show_type", showType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_order_record;
    }


    @Override
    protected void initViews() {
        if (getIntent() == null) {
            showErrorAndFinish();
        }
        // A missing extra yields -1, which matches no case and falls to the default branch.
        showType = getIntent().getIntExtra("show_type", -1);
        // The base class's title line is hidden, and on Lollipop and later the toolbar elevation
        // is set to zero so no shadow is drawn under the toolbar.
        if (titleViewLine != null)titleViewLine.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
        String[] titles = null;
        // Download and browse modes share one label array; prepaid records use their own.
        switch (showType) {
            case SHOW_TYPE_DOWNLOAD:
                title = getString(R.string.download_manager);
                titles = getResources().getStringArray(R.array.wei_bo_or_platform);
                break;
            case SHOW_TYPE_BROWSE:
                title = getString(R.string.my_browsing);
                titles = getResources().getStringArray(R.array.wei_bo_or_platform);
                break;
            case SHOW_TYPE_PREPAID_RECORD:
                title = getString(R.string.records);
                titles = getResources().getStringArray(R.array.order_record);
                break;
            default:
                showErrorAndFinish();
        }
        initToolbar(mToolbar, title);
        if (titles == null) showErrorAndFinish();
        pagerAdapter = new TabPagerAdapter(mViewPager, getSupportFragmentManager(), titles) {
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    // For example, showType 3 (SHOW_TYPE_BROWSE) gives BrowsingComicFragment on
                    // tab 0 and BrowsingWeiBoFragment on tab 1, while download mode gives a
                    // DownLoadFragment in MODE_FROM_DETAIL on every tab.
                    if (SHOW_TYPE_DOWNLOAD == showType)
                        return DownLoadFragment.newInstance(DownLoadControlAdapter.MODE_FROM_DETAIL);
                    else if (SHOW_TYPE_BROWSE == showType) {
                        return BrowsingComicFragment.newInstance();
                    } else if (SHOW_TYPE_PREPAID_RECORD == showType) {
                        return PrepaidFragment.newInstance();
                    } else {
                        showErrorAndFinish();
                        return null;
                    }

                } else {
                    if (SHOW_TYPE_DOWNLOAD == showType)
                        return DownLoadFragment.newInstance(DownLoadControlAdapter.MODE_FROM_DETAIL);
                    else if (SHOW_TYPE_BROWSE == showType) {
                        return BrowsingWeiBoFragment.newInstance();
                    } else if (SHOW_TYPE_PREPAID_RECORD == showType) {
                        return OrderRecordFragment.newInstance();
                    } else {
                        showErrorAndFinish();
                        return null;
                    }
                }
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Shared exit for bad input: shows the empty_id message as a toast, then finishes the
     * activity.
     */
    private void showErrorAndFinish() {
        ToastUtils.showToast(getString(R.string.empty_id));
        finish();
    }

    @Override
    public String getPageName() {
        return "";
    }

    /**
     * Reports false for page statistics, alongside the empty page name above.
     */
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}

/*
 * Hosts two tabs, followed works and followed authors, in a ViewPager linked to a tab layout. It
 * opens on the tab chosen by the focus_type extra. Tab titles come from a string array resource,
 * and the adapter creates each page's fragment by position.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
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
import com.sina.anime.ui.fragment.FocusAuthorFragment;
import com.sina.anime.ui.fragment.FocusWorksFragment;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class MyFocusActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] titles;
    public TabPagerAdapter pagerAdapter;
    /**
     * 1 selects the works tab; any other value selects the authors tab.
     */
    private int focusType = 1;//1为关注作品，其他为关注作者

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFocusActivity.class));
    }

    public static void start(Context context, int focusType) {
        Intent intent = new Intent(context, MyFocusActivity.class);
        intent.putExtra("focus_type", focusType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_my_focus;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            // A missing extra keeps the default of 1, so the works tab is shown.
            focusType = getIntent().getIntExtra("focus_type", 1);
        }
        setupToolbar(mToolbar, getString(R.string.my_focus));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21 on, so older devices keep the toolbar's default
            // shadow.
            mToolbar.setElevation(0.0f);
        }
        this.hideViews(new View[]{titleViewLine});
        titles = getResources().getStringArray(R.array.my_focus);
        pagerAdapter = new TabPagerAdapter(viewPager, getSupportFragmentManager(), titles) {

            @Override
            public Fragment createFragment(int position) {
                // Position 0 gives the works fragment and any other position gives the authors
                // fragment, so the order of the titles array must match.
                if (position == 0) {
                    return FocusWorksFragment.newInstance();
                } else {
                    return FocusAuthorFragment.newInstance();
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 1 keeps the neighbouring page alive, which with two tabs keeps both pages
        // alive.
        viewPager.setOffscreenPageLimit(1);
        // Maps focusType to a tab index: 1 gives 0, and any other value (for example 2) gives 1.
        viewPager.setCurrentItem(focusType == 1 ? 0 : 1);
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

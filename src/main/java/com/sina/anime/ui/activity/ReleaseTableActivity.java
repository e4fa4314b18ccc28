/*
 * Shows a release schedule as tabs over a ViewPager. loadData requests the day publication list
 * once. The tab titles from the response then drive a TabPagerAdapter whose fragment for each
 * position is built from the matching entry of mTabList. A date-keyed map gives callers a place to
 * store and fetch DayPubListBean results per date. If the response has no tabs, a default error
 * page is shown; a failed request shows its message, and onRetry repeats the whole load.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.bean.comic.DayPubListBean;
import com.sina.anime.ui.fragment.ReleaseTableFragment;
import com.sina.anime.widget.xtablayout.XTabLayout;

import java.util.HashMap;
import java.util.Map;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 放送表页面
 */

public class ReleaseTableActivity extends BaseAndroidActivity implements ReleaseTableFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;

    /**
     * Set from each response; each title's position also indexes data.mTabList, so that list needs
     * at least as many entries as there are titles.
     */
    private String[] tabTitles;
    private TabPagerAdapter pagerAdapter;
    /**
     * Cache keyed by date string; a put for a date that is already stored replaces the old value.
     */
    private Map<String, DayPubListBean> dayPubMap=new HashMap<>();

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReleaseTableActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_release_table;
    }

    @Override
    protected void initViews() {
        initToolbar(mToolbar, "放送表");
        hideTitleLine();
        loadData();
    }

    private void setupPager(final DayPubListBean data) {
        // The adapter captures the data from this response, so a later load builds a new adapter
        // instead of updating this one.
        pagerAdapter = new TabPagerAdapter(viewPager, getSupportFragmentManager(), tabTitles) {
            @Override
            public Fragment createFragment(int position) {
                return ReleaseTableFragment.newInstance(data.mTabList.get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the tab layout is linked to a pager that already has its
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
    }

    private void loadData() {
        // Also runs on retry, so the placeholder covers any earlier error state.
        showEmptyView();
        ComicApi client=new ComicApi(this);
        client.getDayPubList(0, 0, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                DayPubListBean dayPubListBean = (DayPubListBean) parser;
                applyTabs(dayPubListBean, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                showErrorMessage(e.getMessage());
            }

            protected void applyTabs(DayPubListBean dayPubListBean, CodeMsgBean codeMsgBean){
                tabTitles=dayPubListBean.getTabArray();
                // A response with zero tabs shows the default error page instead of an empty
                // pager.
                if (tabTitles.length>0){
                    setupPager(dayPubListBean);
                    hideEmptyView();
                }else {
                    showDefaultError();
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    /**
     * Stores or overwrites the cached entry for this date.
     */
    public void putDayPubList(String date, DayPubListBean dayPubListBean){
        if (dayPubMap!=null){
            dayPubMap.put(date, dayPubListBean);
        }
    }

    //获取缓存的对象
    public DayPubListBean getDayPubList(String date){
        // Returns null both when the cache is empty and when the date has no entry.
        if (null!=dayPubMap&&dayPubMap.size()>0){
            return dayPubMap.get(date);
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "放送表";
    }
}

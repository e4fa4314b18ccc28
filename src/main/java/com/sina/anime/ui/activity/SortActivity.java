/*
 * Builds the category screen in two steps: loadFilters fetches the categories and the filter rows,
 * refills the shared categories list and then gives the ViewPager an adapter over that same list,
 * so a page index is also a category index. After that, every reload request goes through
 * postFilters, which reads the current page and the rows' choices and posts one EventParams on the
 * application's RxBus. A category tap, a row choice and a page swipe all end in postFilters.
 * Scrolling a page down folds the rows behind mSelectHint, and tapping that summary opens them
 * again.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.bean.comic.SortFilterBean;
import com.sina.anime.rxbus.EventParams;
import com.sina.anime.ui.fragment.SortFragment;
import com.sina.anime.view.selectLayout.SelectLayout;
import com.sina.anime.view.selectLayout.SelectTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sources.retrofit2.api.SortApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Comics by category (comic/filter_list, comic/filter_result): the categories (mSortSelect) pick
 * the page, one SortFragment per category; the rows above (mHeadSelect: serial state, pay state)
 * filter it. A change is posted as EventParams, which the page of that category answers by
 * loading again. Scrolling the list folds the rows into a one-line summary that opens them again.
 */
public class SortActivity extends BaseAndroidActivity {

    public SelectLayout mHeadSelect;
    public SelectTabLayout mSortSelect;
    private ViewPager mViewPager;
    private TextView mSelectHint;

    private SortApi sortApi = new SortApi(this);
    /**
     * Filled only by a successful loadFilters. The adapter's count, titles and pages, and the
     * cate_id that postFilters sends, all read it, so while it is empty postFilters does nothing.
     */
    private final List<FilterItemBean> categories = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SortActivity.class));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_sort;
    }

    @Override
    public String getPageName() {
        return "分类页";
    }

    @Override
    protected void initViews() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.comic_sort_title));
        mHeadSelect = findViewById(R.id.headSelect);
        mSortSelect = findViewById(R.id.sortSelect);
        mViewPager = findViewById(R.id.viewPager);
        mSelectHint = findViewById(R.id.textSelectHint);
        mSelectHint.setOnClickListener(v -> showFilters(true));

        // When the tapped category is already the current page, setCurrentItem would not change
        // the page and onPageSelected would not fire, so the filters are posted here directly;
        // otherwise the page change below posts them.
        mSortSelect.setOnSortSelectListener(index -> {
            mSortSelect.selectItem(index);
            if (mViewPager.getCurrentItem() == index) {
                postFilters();
            } else {
                mViewPager.setCurrentItem(index);
            }
        });
        mHeadSelect.setOnSelectClickedListener((v, position, item, params) -> {
            // The summary text is refreshed before posting so that it matches the choices when the
            // rows are folded.
            mSelectHint.setText(mHeadSelect.getTotalDataHint());
            postFilters();
            return true;
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSortSelect.selectItem(position);
                postFilters();
            }
        });
        loadFilters();
    }

    @Override
    protected void onReload() {
        loadFilters();
    }

    private void loadFilters() {
        // Shows the loading state for the whole screen; onReload repeats this whole load.
        showEmptyView();
        sortApi.loadSortFilters(new ParserSubscriber<SortFilterBean>(this) {
            @Override
            protected void onSuccess(SortFilterBean bean, CodeMsgBean codeMsg) {
                // An empty category list leaves categories, the rows and the adapter as they were
                // and shows only the empty message.
                if (bean.cateList.isEmpty()) {
                    showEmptyMessage(getString(R.string.empty_sort));
                    return;
                }
                hideEmptyView();
                // categories is final, so it is refilled in place; the adapter built below and
                // postFilters both read it.
                categories.clear();
                categories.addAll(bean.cateList);
                mSortSelect.setDataList(categories);
                // The first tab is selected to match the pager, which starts on page 0 when it
                // first gets an adapter.
                mSortSelect.selectItem(0);
                mHeadSelect.setDataList(bean.endAndPlayList);
                mSelectHint.setText(mHeadSelect.getTotalDataHint());
                mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        SortFragment fragment = SortFragment.newInstance(categories.get(position).id, position == 0);
                        // Any downward scroll (dy > 0) in a page folds the rows; scrolling up does
                        // not open them, only a tap on the summary or onSortResultEmpty does.
                        fragment.setScrollListener((dy, scrollState) -> {
                            if (dy > 0) showFilters(false);
                        });
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        return categories.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return categories.get(position).name;
                    }
                });
            }

            @Override
            protected void onError(ApiException e) {
                showErrorView(e);
            }
        });
    }

    /**
     * Asks the page of the current category to load with the rows' choices; a row without a
     * choice means all.
     */
    private void postFilters() {
        // Before the categories have loaded there is no category to name, so nothing is posted.
        if (categories.isEmpty()) return;
        Map<String, Object> selected = mHeadSelect.getSelectParameters();
        Map<String, Object> params = new HashMap<>();
        // The current page index is used as the category index because the adapter is built over
        // categories in order. Example: on the third page, with only a serial-state choice made,
        // the event carries the third category's id, that end_status and comic_pay_status 0.
        params.put("cate_id", categories.get(mViewPager.getCurrentItem()).id);
        params.put("end_status", selected.containsKey("end_status") ? selected.get("end_status") : 0);
        params.put("comic_pay_status", selected.containsKey("comic_pay_status") ? selected.get("comic_pay_status") : 0);
        WeiBoAnimeApplication.instance.getRxBus().post(new EventParams().setParams(params));
    }

    private void showFilters(boolean show) {
        // Does nothing when the rows are already in the wanted state, judged by whether
        // mHeadSelect is VISIBLE: show(true) with visible rows returns at once, and so does
        // show(false) with hidden rows.
        if (show == (mHeadSelect.getVisibility() == View.VISIBLE)) return;
        // The summary and the rows take turns: the summary is gone while the rows are open and
        // shown while they are folded.
        if (show) {
            mSelectHint.setVisibility(View.GONE);
            mHeadSelect.expand();
        } else {
            mSelectHint.setVisibility(View.VISIBLE);
            mHeadSelect.collapse();
        }
    }

    /**
     * The filters found nothing: the rows open again so that another choice can be made.
     */
    public void onSortResultEmpty() {
        showFilters(true);
    }
}

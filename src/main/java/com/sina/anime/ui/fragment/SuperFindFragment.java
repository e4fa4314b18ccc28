/*
 * Hosts the discovery screen: a tab layout over a view pager of three child pages, plus a topic
 * pop-up tied to the second tab. initData prepares the pop-up, then builds the pager, the custom
 * tab views and their selection styling. Tapping the second tab while it is selected syncs the
 * pop-up with the topic page's current type, flips that tab's arrow up and shows the pop-up under
 * the tab bar. onFailure dismisses the pop-up and passes its code and message to the topic page;
 * onViewHidden restores the arrow and MainActivity's hidden state.
 */
package com.sina.anime.ui.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.TabPagerAdapter;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.MainActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.callback.OnFailureListener;
import com.sina.anime.ui.callback.ViewVisibilityListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.TopicPopView;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class SuperFindFragment extends BaseAndroidFragment
        implements RefreshListener, ViewVisibilityListener, OnFailureListener {


    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.popView)
    public TopicPopView mTopicPopView;


    private String[] pageTitles;
    private TabPagerAdapter pagerAdapter;
    //tab icons
    private int[] tabIcons = {R.color.white, R.drawable.selector_find_tab_topic, R.color.white};
    /**
     * Labels passed to the topic pop-up, separate from the tab titles.
     */
    public static final String[] tabTitles = {"  动态  ", "  热门  "};



    /**
     * Set the first time the topic pop-up opens; onViewHidden acts only once it is set.
     */
    private ImageView topicArrow;
    /**
     * Index of the topic type shown as selected in the pop-up, refreshed from TopicFragment before
     * each showing.
     */
    private int selectedTopic = 0;

    public static SuperFindFragment newInstance() {
        Bundle bundle = new Bundle();
        SuperFindFragment superFindFragment = new SuperFindFragment();
        superFindFragment.setArguments(bundle);
        return superFindFragment;
    }

    @Override
    protected void initData() {


        //pop
        initTopicPop();
        //pager
        initTabs();
    }

    private void initTopicPop() {
        mTopicPopView.show(selectedTopic, tabTitles);
        mTopicPopView.setOnTextClickListener(this);
        mTopicPopView.setOnDismissListenser(this);
    }

    private void initTabs() {
        Resources resources = getActivity().getResources();
        pageTitles = resources.getStringArray(R.array.super_find);

        pagerAdapter = new TabPagerAdapter(mViewPager, getChildFragmentManager(), pageTitles) {
            @Override
            public Fragment createFragment(int position) {
                // Positions 0, 1 and 2 map to the find, topic and active pages; any other position
                // yields null. Position 1 must stay TopicFragment, since onFailure and
                // syncSelectedTopic look it up there.
                switch (position) {
                    case 0:
                        return FindFragment.newInstance();

                    case 1:
                        return TopicFragment.newInstance();

                    case 2:
                        return ActiveFragment.newInstance();
                }
                return null;
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 2 keeps all three pages created even when the pager sits at either end.
        mViewPager.setOffscreenPageLimit(2);

        for (int i = 0; i < pageTitles.length; i++) {

            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_find_tab);
                if (tab.getCustomView() != null) {
                    TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.id_tab_title);
                    ImageView tabImg = (ImageView) tab.getCustomView().findViewById(R.id.id_tab_img);
                    tabTitle.setText(pageTitles[i]);
                    tabImg.setImageResource(tabIcons[i]);

                    // The click listener goes on the tab's parent view, tagged with its index so
                    // the handler knows which tab was hit.
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(view -> {

                        // A true result from the throttle drops the click.
                        if (ClickThrottleUtils.tryAcquire()) {
                            return;
                        }
                        if (view.getTag() instanceof Integer) {
                            int index = (Integer) view.getTag();
                            if (index == 1) {
                                XTabLayout.Tab currentTab = mTabLayout.getTabAt(index);
                                // Only a tap on the second tab while it is selected opens the
                                // pop-up.
                                if (currentTab.isSelected()) { // tab already selected: open topic pop
                                    topicArrow = tabImg;
                                    topicArrow.setImageResource(R.mipmap.icon_arr_up);
                                    showTopicPop(mTabLayout);
                                }
                            }
                        }
                    });


                }
            }

        }
        // Registered after the tabs are built, so the first tab is styled by hand below.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
                updateTabStyle(tab, true);

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        XTabLayout.Tab firstTab = mTabLayout.getTabAt(0);
        updateTabStyle(firstTab, true);
        mViewPager.setCurrentItem(0);

    }

    private void showTopicPop(XTabLayout tabLayout) {
        int[] xy = new int[2];
        tabLayout.getLocationOnScreen(xy);
        // Bottom edge of the tab bar on screen: a bar at y 200 with height 120 places the pop-up
        // at 320.
        int y = xy[1] + tabLayout.getHeight();

        //sync type
        syncSelectedTopic();

        //init mode
        mTopicPopView.updateItems(selectedTopic, tabTitles);
        //show
        mTopicPopView.showCentered(y);
        // Passes true to MainActivity's hidden state while the pop-up is open; onViewHidden passes
        // false.
        setMainBarVisible(true);
    }

    private void setMainBarVisible(boolean visible) {
        // The cast assumes the host is MainActivity and throws otherwise; a detached fragment
        // gives null and is skipped.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setHiddenState(visible);
        }
    }


    private void updateTabStyle(XTabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.id_tab_title);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Both branches rewrite the title from the tab's own text, so the label follows the
            // pager title while only weight and color change.
            title.setText(tab.getText());
            title.setTextColor(getActivity().getResources().getColor(R.color.normal_font_primary));
        } else {
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.id_tab_title);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setText(tab.getText());
            title.setTextColor(getActivity().getResources().getColor(R.color.normal_font_secondary));
        }
    }

    @Override
    public void onRefresh() {
        // Only a visible fragment forwards the refresh, and only to the current page when it
        // implements RefreshListener.
        if (isVisible() && mViewPager != null && pagerAdapter != null) {
            Fragment f = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (f instanceof RefreshListener) {
                ((RefreshListener) f).onRefresh();
            }
        }
    }


    @OnClick({R.id.toolbarMenu})
    public void searchClick() {
        // A true result from the throttle drops the tap; otherwise it is logged, a point log is
        // uploaded and search opens with a fixed source tag.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        DevLog2.log(R.string.picClickSearch);
        PointLog.upload("03", "001", "002");
        SearchActivity.launch(getActivity(), "faxian");
    }

    @Override
    public void onViewShown() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the user's view closes the pop-up so it does not stay over another screen.
        if (!isVisibleToUser) { // no longer visible, close pop
            hideTopicPop();
        }
    }

    public void hideTopicPop() {
        if (mTopicPopView != null) {
            mTopicPopView.dismiss();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The topic page sits at position 1; if it is not a TopicFragment, the pop-up stays open
        // and nothing changes.
        Fragment topic_f = pagerAdapter.getFragment(1);
        if (topic_f != null && topic_f instanceof TopicFragment) {
            mTopicPopView.dismiss();
            ((TopicFragment) topic_f).changeType(code, message);
        }
    }


    /**
     * Copies the topic page's current type into selectedTopic so the pop-up highlights it; left
     * unchanged when that page is absent.
     */
    public void syncSelectedTopic() {
        Fragment topic_f = pagerAdapter.getFragment(1);
        if (topic_f != null && topic_f instanceof TopicFragment) {
            selectedTopic = ((TopicFragment) topic_f).getType();
        }
    }

    @Override
    public void onViewHidden() {
        // Runs only after the pop-up has opened once; resets the arrow icon and passes false to
        // MainActivity's hidden state.
        if (topicArrow != null) {
            topicArrow.setImageResource(R.drawable.selector_find_tab_topic);
            setMainBarVisible(false);
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Uploads a point log when the page first becomes visible.
        PointLog.upload("03", "001", "000");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_find;
    }

    @Override
    public String getPageName() {
        return "发现";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}

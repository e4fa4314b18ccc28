/*
 * Shows the comic ranking screen: a tab strip over a ViewPager holding three ComicRankFragment
 * pages, each built with its own list key. start opens the activity with a plain intent.
 * initViews, called by the base class, titles the toolbar, builds a TabPagerAdapter whose
 * createFragment maps each position to a key, and links the tabs to the pager. When the user
 * switches page, a listener asks that page's fragment to reload if it holds no data, then writes a
 * log line naming the list.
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
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.fragment.ComicRankFragment;
import com.sina.anime.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class ComicRankActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabLayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ComicRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_comic_rank;
    }


    @Override
    protected void initViews() {
        showTitleLine();
        initToolbar(mToolbar, "排行榜");
        // Tab labels come from a resource array and go to the adapter along with the pager, so
        // their order has to match the keys in createFragment: position 0 uses "rank_read", 1 uses
        // "rank_share" and 2 uses "rank".
        String[] titles = getResources().getStringArray(R.array.comic_rank_texts);

        pagerAdapter = new TabPagerAdapter(mViewpager, getSupportFragmentManager(),titles) {
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        DevLog2.log("阅读榜"+getString(R.string.openList));
                        return ComicRankFragment.newInstance("rank_read");
                    case 1:
                        DevLog2.log("新作榜"+getString(R.string.openList));
                        return ComicRankFragment.newInstance("rank_share");
                    case 2:
                        DevLog2.log("综合榜"+getString(R.string.openList));
                        return ComicRankFragment.newInstance("rank");
                }
                // Any position outside 0 to 2 gets no fragment.
                return null;
            }
        };
        mViewpager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewpager);
        // A limit of two keeps pages up to two positions on either side of the current one, so
        // with three tabs no page is torn down when switching.
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast relies on createFragment building only ComicRankFragment pages; the
                // null and isViewDestroyed checks skip a page that is absent or whose view is
                // gone.
                ComicRankFragment fragment = (ComicRankFragment) pagerAdapter.getFragment(position);
                if (fragment != null && !fragment.isViewDestroyed()) {
                    fragment.refreshIfEmpty();
                }
                switch (position) {
                    case 0:
                        DevLog2.log("阅读榜"+getString(R.string.openList));
                        break;
                    case 1:
                        DevLog2.log("新作榜"+getString(R.string.openList));
                        break;
                    case 2:
                        DevLog2.log("综合榜"+getString(R.string.openList));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public String getPageName() {
        return "排行榜页";
    }
}

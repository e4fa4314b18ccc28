/*
 * Shows a full-screen paged guide of four drawables in a ViewPager, with a dot indicator that
 * follows the selected page. start() stores a static callback before launching; tapping the last
 * image calls that callback and then finishes the activity. Building the views records the current
 * app version code in preferences under the guide key. The back key is swallowed, so tapping the
 * last page is the only exit shown here. onDestroy clears the static callback.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.callback.OnRetryListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.view.CircleFlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseAndroidActivity {
    /**
     * This is static so start() can hand the callback over before the activity instance exists. A
     * second start() before onDestroy overwrites it, and onDestroy clears it.
     */
    private static OnRetryListener finishListener;

    /**
     * The array length sets the page count; only the final entry gets the exit click, and a length
     * of 1 hides the indicator.
     */
    private static final int[] guideImages = new int[]{
            R.drawable.bg_guide_1,
            R.drawable.bg_guide_2,
            R.drawable.bg_guide_3,
            R.drawable.bg_guide_4,
    };

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.viewIndicator)
    CircleFlowIndicator mIndicator;
    private boolean pageIdle;

    /**
     * The listener is stored before startActivity so it is already in place when the new instance
     * runs. Passing 0, 0 to overridePendingTransition removes the open animation.
     */
    public static void start(Activity context, OnRetryListener finishListener) {
        Intent intent = new Intent(context, GuideActivity.class);
        GuideActivity.finishListener = finishListener;
        context.startActivity(intent);
        //切换动画过渡
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_guide;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // The version code is written as soon as the guide is built, even if the user never
        // reaches the last page.
        PrefsUtils.getInstance().putLong(AppConstants.guideInitKey,
                AppUtils.getVersionCode());

        final List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (guideImages.length == 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < guideImages.length; i++) {
            // The page is inflated without a parent because the pager adapter adds it to the
            // container later.
            View layout = inflater.inflate(R.layout.item_guide, null);

            ImageView imgGuide = layout.findViewById(R.id.guide_image);
            imgGuide.setImageResource(guideImages[i]);

            // Only the last image gets a click handler, so earlier pages can only be swiped.
            if (i == guideImages.length - 1) {
                imgGuide.setOnClickListener(v -> {
                    // When tryAcquire returns true, the click is dropped and the guide stays open.
                    if (ClickThrottleUtils.tryAcquire()) return;
                    exitGuide();
                });
            }
            views.add(layout);
        }

        GuidePagerAdapter viewPagerAdapter = new GuidePagerAdapter(views);
        mViewPager.setAdapter(viewPagerAdapter);

        // The indicator starts on the first dot; onPageSelected below moves it as pages change.
        mIndicator.setCurrentIndex(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrentIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pageIdle = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        pageIdle = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        pageIdle = true;
                        break;
                }
            }
        });
    }

    /**
     * The stored callback, if any, runs before finish, and the transition is again set to no
     * animation.
     */
    private void exitGuide() {
        if (finishListener != null) {
            finishListener.onRetry();
        }
        finish();
        //切换动画过渡
        overridePendingTransition(0, 0);
    }

    /**
     * Dropping the static reference here keeps the callback from outliving this guide instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishListener != null) {
            finishListener = null;
        }
    }

    /**
     * Serves the prebuilt page views. Each View is its own key object, so isViewFromObject
     * compares them by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private List<View> views;

        GuidePagerAdapter(List<View> mViews) {
            views = mViews;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container; it stays in the list and is added
            // again when the page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed so the guide cannot be dismissed with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 不需要页面统计
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}

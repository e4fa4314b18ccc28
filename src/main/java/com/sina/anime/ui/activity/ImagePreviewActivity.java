/*
 * Pages through a list of image strings passed in the intent, starting at a given index and
 * showing a position counter such as 3/5. initViews reads the extras before building the pager,
 * because the adapter and the counter both use imageList.
 */
package com.sina.anime.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.ui.factory.ImagePreviewFactory;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseAndroidActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.textNum)
    TextView mTextNum;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private me.xiaopan.assemblyadapter.b adapter;
    private int currentIndex;
    private ArrayList<String> imageList;

    @Override
    protected void initViews() {
        readExtras();
        setStatusBarViews(new View[]{mToolbar});
        setupViewPager();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing CURRENT_INDEX reads as 0, so the preview starts at the first image.
            currentIndex = bundle.getInt("CURRENT_INDEX");
            // IMAGE_LIST must be supplied, since setupViewPager reads its size.
            imageList = bundle.getStringArrayList("IMAGE_LIST");
        }
    }

    private void setupViewPager() {
        adapter = new me.xiaopan.assemblyadapter.b(imageList);
        // The factory's confirm callback closes the preview.
        adapter.a(new ImagePreviewFactory().setOnConfirmListener(() -> finish()));
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentIndex);
        mTextNum.setText((currentIndex + 1) + "/" + imageList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Positions are zero-based, so selecting index 2 of 5 images shows 3/5.
                mTextNum.setText((i + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public String getPageName() {
        return "图片预览";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_image_preview;
    }
}

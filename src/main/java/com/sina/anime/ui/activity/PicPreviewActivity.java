/*
 * Shows a full-screen pager of images, starting at a chosen index, with a text indicator in the
 * form "n/total". start passes the index and list in a bundle that initViews reads, then the
 * indicator and pager are set up. The preview factory is shared with the lifecycle: its zoom is
 * reset for the current page on configuration change, and it is released on destroy. The same
 * pic_dialog transition is applied when the screen opens, pauses and changes configuration.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.ui.factory.ImagePreviewFactory2;
import com.sina.anime.utils.ScreenUtils;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.b;

public class PicPreviewActivity extends BaseAndroidActivity {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.textIndicator)
    TextView mTextIndicator;

    private ImagePreviewFactory2 previewFactory;
    private int currentIndex;

    /**
     * The context is cast to BaseActivity for the transition, so a caller of another type gets a
     * ClassCastException after the activity has already been started.
     */
    public static void start(Context context, int currentIndex, ArrayList<ImageBean> imageList) {
        Intent intent = new Intent(context, PicPreviewActivity.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("INDEX", currentIndex);
        dataBundle.putSerializable("SOURCE", imageList);
        intent.putExtras(dataBundle);
        context.startActivity(intent);
        ((BaseActivity) context).overridePendingTransition(R.anim.pic_dialog_in, R.anim.pic_dialog_out);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.pic_dialog_in, R.anim.pic_dialog_out);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        overridePendingTransition(R.anim.pic_dialog_in, R.anim.pic_dialog_out);
        super.onConfigurationChanged(newConfig);
        if (previewFactory != null) {
            previewFactory.resetZoom(currentIndex);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_pic_preview;
    }


    private ArrayList<String> imageList;

    @Override
    protected void initViews() {
        readArguments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so the no-title and
        // fullscreen setup precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            currentIndex = dataBundle.getInt("INDEX");
            imageList = (ArrayList<String>) dataBundle.getSerializable("SOURCE");
        }
        setupIndicator();
        setupViewPager();
    }

    /**
     * 初始化指示器
     */
    private void setupIndicator() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextIndicator.getLayoutParams();
        // Moves the indicator 25dp down from the top of its RelativeLayout parent.
        layoutParams.topMargin = ScreenUtils.dp2px(25);
        mTextIndicator.setLayoutParams(layoutParams);
    }

    /**
     * 初始化ViewPager状态
     */
    private void setupViewPager() {
        b adapter = new b(imageList);
        previewFactory = new ImagePreviewFactory2(this);
        adapter.a(previewFactory);
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(currentIndex);
        // currentIndex + 1 is added as a number before the string joins, so index 0 with 5 images
        // shows "1/5".
        mTextIndicator.setText(currentIndex + 1 + "/" + imageList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTextIndicator.setText((position + 1) + "/" + imageList.size());
                // Tracking the selected page lets onConfigurationChanged reset zoom on the page
                // the user is viewing.
                currentIndex = position;
                //加载失败
                View itemView = mViewPager.findViewWithTag(position);
                if (itemView != null) {
                    TextView textFailed = (TextView) itemView.findViewById(R.id.textFailed);
                    if (textFailed != null) {
                        textFailed.setClickable(true);
                        textFailed.performClick();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (previewFactory != null) {
            // The factory is released after the base teardown, and only if setupViewPager created
            // it.
            previewFactory.release();
        }
    }

    @Override
    public String getPageName() {
        return "图片预览";
    }
}

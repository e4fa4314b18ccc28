/*
 * Hosts the download management screen. It reads the "from" mode out of the launching intent, adds
 * one DownLoadFragment built with that mode, and drives the toolbar's delete and cancel buttons.
 * Edit and normal mode are switched both by button clicks and by EventBookShelf events on the
 * app's request observable. Each switch into edit or normal mode is posted back on the RxBus as a
 * new EventBookShelf. The cancel button is shown only in edit mode and the delete button only in
 * normal mode.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.rxbus.EventBookShelf;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.fragment.DownLoadFragment;
import com.sina.anime.utils.ClickThrottleUtils;

public class DownLoadControlActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.textCancel)
    TextView mTextCancel;
    @BindView(R.id.imgDel)
    ImageView mImgDel;
    @BindView(R.id.imgBack)
    ImageView mImgBack;

    /**
     * Callers pass the mode value that initFragment later reads back under the same "from" key; it
     * is forwarded unchanged to DownLoadFragment.newInstance.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClass(context, DownLoadControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_download_control;
    }

    @Override
    public String getPageName() {
        return "下载管理";
    }

    @Override
    protected void initViews() {
        setToolbarTitle();
        initFragment();
        subscribeRxBus();
    }

    /**
     * 初始化订阅
     */
    private void subscribeRxBus() {
        // Only EventBookShelf types 3 and 4 are handled: 3 hides both edit buttons, and 4 returns
        // to normal mode, which itself posts a new EventBookShelf. Other types and other event
        // classes are ignored.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventBookShelf) {
                switch (((EventBookShelf) o).getEventType()) {
                    case 3:
                        refreshEditButtons();
                        break;
                    case 4:
                        showNormalMode();
                        break;
                }
            }
        }));
    }

    @OnClick({R.id.imgBack, R.id.imgDel, R.id.textCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // When tryAcquire returns true the back click is dropped and the screen stays
                // open; the delete and cancel clicks are not throttled here.
                if (ClickThrottleUtils.tryAcquire()) return;
                finish();
                break;
            case R.id.imgDel:
                showEditMode();
                break;
            case R.id.textCancel:
                showNormalMode();
                break;
        }
    }

    /**
     * 设置toolbar标题
     */
    private void setToolbarTitle() {
        mToolbarTitle.setText("下载管理");
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // MODE_FROM_DETAIL is the fallback both when there is no intent and when the intent has no
        // "from" extra.
        int from = DownLoadControlAdapter.MODE_FROM_DETAIL;
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from", DownLoadControlAdapter.MODE_FROM_DETAIL);
        }
        DownLoadFragment downLoadFragment = DownLoadFragment.newInstance(from);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is tagged with its simple class name; every call adds another instance, so
        // this runs once, from initViews.
        transaction.add(R.id.container, downLoadFragment, DownLoadFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * 编辑模式
     */
    private void showEditMode() {
        showViews(mTextCancel);
        hideViews(mImgDel);
        // Edit mode posts type 1 and normal mode posts type 2, both with position 2; subscribers
        // tell the two modes apart by that type.
        WeiBoAnimeApplication.instance.getRxBus().post(new EventBookShelf().setTypeAndPosition(1, 2));
    }

    /**
     * 正常模式
     */
    private void showNormalMode() {
        showViews(mImgDel);
        hideViews(mTextCancel);
        WeiBoAnimeApplication.instance.getRxBus().post(new EventBookShelf().setTypeAndPosition(2, 2));
    }

    /**
     * 隐藏删除和取消按钮
     */
    private void refreshEditButtons() {
        // With both buttons hidden the user cannot enter or leave edit mode from the toolbar until
        // a type 4 event brings the delete button back.
        hideViews(mImgDel, mTextCancel);
    }
}

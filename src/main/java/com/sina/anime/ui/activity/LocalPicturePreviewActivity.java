/*
 * Full-screen pager that previews local images and lets the user toggle each one's selection, up
 * to 9. initViews reads the start index, a preview flag and the current selection from the intent.
 * With the flag set, the pages are the selected items themselves; otherwise the pages come from
 * SelectionHolder, which the caller fills before starting. Each toggle updates the bean's checked
 * state and sort order, edits selectedList, refreshes the confirm button and posts
 * EventMediaSelected so the grid screen can mirror the change. Confirm finishes with RESULT_OK
 * under request code 10509.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.rxbus.EventMediaSelected;
import com.sina.anime.ui.factory.LocalPicturePreviewFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.media.selector.bean.MediaBean;
import com.sina.anime.widget.media.selector.holder.SelectionHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:相册图片预览页面
 */

public class LocalPicturePreviewActivity extends BaseAndroidActivity{
    @BindView(R.id.tvCancle)
    ImageView mTvCancle;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvComplete)
    TextView mTvComplete;
    @BindView(R.id.checkBox)
    ImageView mCheckBox;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Pages shown in the pager; position in this list equals pager position.
     */
    private List<MediaBean> mediaList = new ArrayList<>();
    /**
     * Items currently chosen, in pick order; their sort values are kept equal to their indexes.
     */
    private List<MediaBean> selectedList = new ArrayList<>();
    /**
     * Per-page flag, set by the factory's delete listener; a flagged page hides the check box.
     */
    private boolean[] pageChecked;

    private LocalPicturePreviewFactory selectorHelper;

    /**
     * Uses request code 10509, which MediaSelctorActivity.onActivityResult matches before it
     * submits its selection.
     */
    public static void start(Activity activity, int index, boolean isFromPreview, ArrayList<MediaBean> selectedBeans){
        Intent intent = new Intent(activity, LocalPicturePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("is_from_preview", isFromPreview);
        bundle.putSerializable("sources_selected", selectedBeans);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10509);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public String getPageName() {
        return "相册图片预览页";
    }

    /**
     * Window features are requested before super.onCreate because Android rejects
     * requestWindowFeature once content has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏，无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        int index = getIntent().getIntExtra("index", 0);
        boolean isFromPreview = getIntent().getBooleanExtra("is_from_preview", false);
        selectedList = (ArrayList<MediaBean>) getIntent().getSerializableExtra("sources_selected");
        if(isFromPreview){
            // In preview mode the pages hold the same MediaBean references as selectedList.
            // Unchecking a page therefore changes the object in both lists, but the page itself
            // stays in the pager.
            mediaList.addAll(selectedList);
        }else{
            mediaList = SelectionHolder.getInstance().getMedias();
        }

        // Sized to the page count, so every pager position has a flag.
        pageChecked = new boolean[mediaList.size()];
        for(int i = 0; i < pageChecked.length; i++){
            pageChecked[i] = false;
        }

        // Title is 1-based: start index 0 of 12 pages shows "1/12".
        mTvTitle.setText((index + 1)+ "/" + mediaList.size());
        // With 3 selected the label reads "确定(3/9)". The button looks active and is clickable only
        // while at least one item is selected.
        mTvComplete.setText("确定(" + selectedList.size() + "/9)");
        mTvComplete.setBackgroundResource(selectedList.size() > 0 ? R.drawable.selector_btn_pay : R.drawable.bg_corner30_gray);
        mTvComplete.setOnClickListener(v -> {
            // tryAcquire returning true means a click came too soon after the last one, so this
            // tap is dropped.
            if(ClickThrottleUtils.tryAcquire())return;
            setResult(RESULT_OK);
            finish();
        });
        mTvComplete.setClickable(selectedList.size() > 0);

        me.xiaopan.assemblyadapter.b assemblyAdapter = new me.xiaopan.assemblyadapter.b(mediaList);
        selectorHelper = new LocalPicturePreviewFactory(this);
        // When a page is reported deleted, its flag is set. The check box hides at once only if
        // that page is the one on screen; other pages hide it when onPageSelected reaches them.
        selectorHelper.setDeleteListener(position -> {
            pageChecked[position] = true;
            if(mViewPager.getCurrentItem() == position){
                mCheckBox.setVisibility(View.GONE);
            }
        });
        assemblyAdapter.a(selectorHelper);
        mViewPager.setAdapter(assemblyAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(index);
        // The page-change listener is attached after setCurrentItem, so the start page's check
        // state is set here by hand.
        mCheckBox.setSelected(mediaList.get(index).isChecked());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTvTitle.setText((position + 1) + "/" + mediaList.size());
                mCheckBox.setSelected(mediaList.get(position).isChecked());
                if(pageChecked[position]){
                    mCheckBox.setVisibility(View.GONE);
                }else{
                    mCheckBox.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Empty page list or null bean ends the tap without changing anything.
        mCheckBox.setOnClickListener(view -> {
            if(mediaList == null || mediaList.size() <= 0) return;
            MediaBean mediaBean = mediaList.get(mViewPager.getCurrentItem());
            if(mediaBean == null) return;

            // Unchecking matches by path rather than identity, so a selected entry that is a
            // different object for the same file is still removed.
            if (mediaBean.isChecked()) {
                mediaBean.setChecked(false);
                Iterator<MediaBean> iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    MediaBean bean = iterator.next();
                    if(mediaBean.path.equals(bean.path)){
                        mediaBean.setSort(-1);
                        mediaBean.setChecked(false);
                        iterator.remove();
                        // Closes the gap in sort numbers: sorts 0,1,2 with the middle one removed
                        // become 0,1.
                        renumberSelected();
                        break;
                    }
                }
            } else {
                // The cap is 9: a tenth pick shows a toast and changes nothing.
                if (selectedList.size() >= 9){
                    ToastUtils.showToast(mContext.getString(R.string.select_limit, String.valueOf(9)));
                    return;
                }
                // The new pick gets the next sort number, so it goes last: with 2 already selected
                // it gets sort 2.
                mediaBean.setSort(selectedList.size());
                mediaBean.setChecked(true);
                selectedList.add(mediaBean);
            }
            mCheckBox.setSelected(mediaBean.isChecked());

            mTvComplete.setText("确定(" + selectedList.size() + "/9)");
            mTvComplete.setClickable(selectedList.size() > 0);
            mTvComplete.setBackgroundResource(selectedList.size() > 0 ? R.drawable.selector_btn_pay : R.drawable.bg_corner30_gray);

            // Posted on both select and unselect; MediaSelctorActivity copies the bean's checked
            // state and sort onto its grid bean with the same path.
            EventMediaSelected eventMediaSelected = new EventMediaSelected(mediaBean);
            eventMediaSelected.post();
        });

        mTvCancle.setOnClickListener(v -> {
            if(ClickThrottleUtils.tryAcquire())return;
            finish();
        });
    }

    private void renumberSelected() {
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).setSort(i);
        }
    }

    public interface ImageLoadListener {
        void onImageLoaded(int position);
    }
}

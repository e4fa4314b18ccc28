/*
 * Grid picker for local images with a cap of 9, returning the picks in the "data" extra. initViews
 * builds the toolbar and folder popup, sets up a three-column grid seeded with the selection from
 * the intent's "data" extra, loads folders once storage permission is held, and subscribes to
 * EventMediaSelected from the preview screen. Choosing a folder fills the grid. When the factory
 * calls onMediaCountChanged, the folder's items go into SelectionHolder and the preview opens at
 * the given position. Confirm here, or RESULT_OK from the preview, runs submitSelection, which
 * drops items whose files no longer exist and returns the rest.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.rxbus.EventMediaSelected;
import com.sina.anime.ui.adapter.FolderAdapter;
import com.sina.anime.ui.callback.OnMediaSelectListener;
import com.sina.anime.ui.factory.MediaSelectorFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.FolderPopupWindow;
import com.sina.anime.widget.media.selector.bean.MediaBean;
import com.sina.anime.widget.media.selector.bean.MediaFolderBean;
import com.sina.anime.widget.media.selector.callback.FolderListener;
import com.sina.anime.widget.media.selector.holder.SelectionHolder;
import com.sina.anime.widget.media.selector.loader.MediaLoader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description:相册选择页面
 */

public class MediaSelctorActivity extends BaseAndroidActivity implements FolderAdapter.FolderSelectListener, OnMediaSelectListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarCancle)
    TextView mToolbarCancle;
    @BindView(R.id.toolbarTitle)
    Button mToolbarTitle;
    @BindView(R.id.toolbarNext)
    TextView mToolbarNext;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mTvPrview)
    TextView mTvPrview;
    private AssemblyRecyclerAdapter assemblyAdapter;

    private MediaSelectorFactory selectorFactory;
    /**
     * Null until the user picks a folder from the popup; the event handler and onMediaCountChanged
     * both read it.
     */
    private MediaFolderBean currentFolder;

    /**
     * Folders are loaded only when both storage permissions are held.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private FolderAdapter folderAdapter;
    private List<MediaFolderBean> folderList = new ArrayList<>();
    private MediaLoader mediaLoader = null;

    private FolderPopupWindow folderPopup;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_media_selector;
    }

    @Override
    public String getPageName() {
        return "相册选择";
    }

    @Override
    protected void initViews() {
        mediaLoader = new MediaLoader(this);
        initToolbar();
        initRecyclerView();
        loadMediaWithPermission();
        subscribeEvents();
    }

    private void initToolbar(){
        showTitleLine();
        mToolbarCancle.setText("取消");
        mToolbarNext.setText("确定");
        mToolbarNext.setClickable(false);
        mToolbarNext.setSelected(false);

        folderAdapter = new FolderAdapter(this);
        folderPopup = new FolderPopupWindow(this, folderAdapter);
        folderPopup.setOnFolderSelectedListener(this);
        folderPopup.setIndicatorView(mToolbarTitle);
    }

    private void initRecyclerView(){
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);

        // Every cell gets a 1-unit white line on its top and left side, which separates
        // neighboring cells.
        com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration itemDecoration = new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                builder.setTopSideLine(true, getResources().getColor(R.color.white), 1f, 0, 0);
                builder.setLeftSideLine(true, getResources().getColor(R.color.white), 1f, 0, 0);
                return builder.create();
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);

        // Starts empty; onFolderSelected supplies the folder's items.
        assemblyAdapter = new AssemblyRecyclerAdapter(new ArrayList<>());

        if(selectorFactory == null){
            selectorFactory = new MediaSelectorFactory();
        }

        // The caller's earlier selection is handed to the factory and reflected in the toolbar at
        // once. onMediaSelected treats a null list as empty.
        ArrayList<MediaBean> list = (ArrayList<MediaBean>) getIntent().getSerializableExtra("data");
        selectorFactory.setSelectedBeans(list);
        onMediaSelected(list);
        selectorFactory.setSelectionListener(this);
        assemblyAdapter.a(selectorFactory);
        mRecyclerView.setAdapter(assemblyAdapter);
        // Change animations are off, so cells redrawn after a selection change are not
        // cross-faded.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void subscribeEvents(){
        // Mirrors toggles made in the preview. The factory selects or unselects the bean, and the
        // current folder's bean with the same path copies its checked state and sort. Path
        // matching covers the case where the preview holds different objects for the same file.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if(event instanceof EventMediaSelected){
                EventMediaSelected eventMediaSelected = (EventMediaSelected) event;
                MediaBean mediaBean = eventMediaSelected.getMedia();
                if(mediaBean.isChecked()){
                    selectorFactory.select(mediaBean);
                }else{
                    selectorFactory.deselect(mediaBean);
                }

                if(currentFolder == null) return;
                for(MediaBean bean: currentFolder.medias){
                    if(bean.path.equals(mediaBean.path)){
                        bean.setChecked(eventMediaSelected.getMedia().isChecked());
                        bean.setSort(eventMediaSelected.getMedia().getSort());
                    }
                }
            }
        }));
    }

    private void loadFolders(){
        if(mediaLoader == null){
            mediaLoader = new MediaLoader(this);
        }
        // Each load replaces the folder list in place and re-marks the current folder in the
        // adapter.
        mediaLoader.load(new FolderListener() {
            @Override
            public void onFoldersLoaded(List<MediaFolderBean> folders) {
                folderList.clear();
                folderList.addAll(folders);
                folderAdapter.setFolders(folderList);
                folderAdapter.selectFolder(currentFolder);
            }
        });
    }

    @OnClick({R.id.toolbarCancle, R.id.toolbarNext, R.id.toolbarTitle, R.id.mTvPrview})
    public void onViewClicked(View view) {
        if(ClickThrottleUtils.tryAcquire())return;

        switch (view.getId()){
            case R.id.toolbarCancle:
                finish();
                break;

            case R.id.mTvPrview:
                // Opens the preview in preview mode at page 0, paging through only the selected
                // items.
                LocalPicturePreviewActivity.start(this, 0, true, selectorFactory.getSelectedBeans());
                break;

            case R.id.toolbarTitle:
                // Folders are reset on each tap so the popup shows the latest loaded list before
                // it opens or closes.
                folderAdapter.setFolders(folderList);

                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.showAsDropDown(mToolbarTitle);
                    ArrayList<MediaBean> selected = selectorFactory.getSelectedBeans();
                    // Per-folder counts are refreshed from the current selection each time the
                    // popup opens.
                    folderPopup.updateCheckedCounts(selected);
                }
                break;

            case R.id.toolbarNext:
                submitSelection();
                break;
        }
    }

    /**
     * Files deleted since they were picked are dropped: 3 selected with one file gone returns 2.
     */
    private void submitSelection(){
        ArrayList<MediaBean> selectedBeans = selectorFactory.getSelectedBeans();
        Iterator<MediaBean> iterator = selectedBeans.iterator();
        MediaBean bean;
        while (iterator.hasNext()) {
            bean = iterator.next();
            File file = new File(bean.path);
            if (!file.exists()) {
                iterator.remove();
            }
        }

        // The intent only carries the result back through setResult; IssueTopicActivity is not
        // started here.
        Intent intent = new Intent(MediaSelctorActivity.this, IssueTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", selectedBeans);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFolderSelected(MediaFolderBean folder) {
        currentFolder = folder;
        mToolbarTitle.setText(currentFolder.name);
        assemblyAdapter.a(currentFolder.medias);
        folderPopup.dismiss();
    }

    @Override
    public void onMediaSelected(List<MediaBean> medias) {
        if(medias != null && medias.size() > 0){
            mToolbarNext.setClickable(true);
            mToolbarNext.setSelected(true);
            mToolbarNext.setText("确定 " + medias.size() + "/9");
            mToolbarNext.setBackgroundResource(R.drawable.selector_btn_pay);
            mTvPrview.setEnabled(true);
        }else{
            mToolbarNext.setClickable(false);
            mToolbarNext.setSelected(false);
            mToolbarNext.setText("确定 0/9");
            mToolbarNext.setBackgroundResource(R.drawable.bg_corner30_gray);
            mTvPrview.setEnabled(false);
        }
    }

    @Override
    public void onMediaCountChanged(int total) {
        SelectionHolder.getInstance().setMedias(currentFolder.medias);
        LocalPicturePreviewActivity.start(MediaSelctorActivity.this, total, false, selectorFactory.getSelectedBeans());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview's confirm result (request 10509, RESULT_OK) triggers submission, which
        // runs 50 ms later through a Handler.
        if(requestCode == 10509 && resultCode == RESULT_OK){
            new Handler().postDelayed(() ->{
                submitSelection();
            },50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any folder load still running once the screen is destroyed.
        if(mediaLoader != null){
            mediaLoader.cancel();
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, PERMISSIONS);
    }

    private void requestStoragePermission() {
        // Request code 2 is the same code used by onPermissionsDenied and by the
        // AfterPermissionGranted annotation below.
        EasyPermissions.requestPermissions(this, getString(R.string.permission_request_gallery), 2, PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            ToastUtils.showToastRes(R.string.permission_gallery_denied);
        }
    }

    /**
     * EasyPermissions calls this method again when request 2 is granted, so folders load then, and
     * onPermissionsGranted has nothing left to do.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(2)
    private void loadMediaWithPermission() {
        if (hasStoragePermission()) {
            loadFolders();
        } else {
            requestStoragePermission();
        }
    }
}

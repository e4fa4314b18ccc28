/*
 * Shows the stored chapters of one comic, whose id arrives in the "objId" extra, and lets the user
 * start or stop its download and delete chapters. initViews needs its fixed order: initToolbar
 * sets comicId, which every later DaoManager query uses, and initRecyclerView creates the adapter
 * that loadChapters writes into without a null check. A ChapterListener registered with
 * DownloadManager and events from the application's request observable then keep the shared
 * chapters list, the adapter and the toggle button in step with download state. deleteSelected
 * clears batchEnabled so the batch callbacks do nothing until its deletion reports a result.
 */
package com.sina.anime.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.rxbus.EventStatus;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.adapter.DownLoadChapterAdapter;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.anime.widget.dao.callback.ChapterListener;
import com.sina.anime.widget.dao.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadChapterActivity extends BaseAndroidActivity {
    @BindView(R.id.imgBack)
    ImageView mImgBack;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.imgDownLoadMore)
    ImageView mImgDownLoadMore;
    @BindView(R.id.textCancel)
    TextView mTextCancel;
    @BindView(R.id.imgDel)
    ImageView mImgDel;
    @BindView(R.id.rlTop)
    RelativeLayout mRlTop;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayout;
    @BindView(R.id.selecte_all)
    TextView mTextSelectAll;
    @BindView(R.id.exe_down)
    TextView mTextDelete;
    @BindView(R.id.page_chapters)
    LinearLayout mLlSetting;
    @BindView(R.id.btnToggle)
    Button mToggleButton;
    @BindView(R.id.llToggleButton)
    LinearLayout mLlToggleButton;
    /**
     * Rows handed to the adapter; refreshChapter replaces entries in place, while loadChapters and
     * setHiddenState rebuild it from the database.
     */
    private List<ChapterEntry> chapters = new ArrayList<>();
    private DownLoadChapterAdapter adapter;
    private String comicId;
    private Dialog loadingDialog;

    /**
     * Subscription of the running deletion, kept only so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * While false, the deleteChapterById and queryChapter callbacks skip their list and database
     * rewrites; deleteSelected clears it and its onNext sets it back.
     */
    private boolean batchEnabled = true;

    /**
     * The objId extra becomes comicId in initToolbar and keys every DaoManager query on this
     * screen.
     */
    public static void launch(Context context, String objId) {
        Intent intent = new Intent();
        intent.putExtra("objId", objId);
        intent.setClass(context, DownLoadChapterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {

        return R.layout.activity_download_chapter;
    }


    /**
     * initToolbar must run before loadChapters because it fills comicId, and initRecyclerView must
     * run before it because loadChapters calls adapter.setData directly.
     */
    @Override
    protected void initViews() {
        initToolbar();
        subscribeEvents();
        initRecyclerView();
        loadChapters();
        registerBatchListener();
    }

    /**
     * Held in a field so onDestroy can pass the same instance to removeChapterListener.
     */
    private ChapterListener batchListener;

    /**
     * Maps DownloadManager callbacks onto this screen: per-chapter events redraw one row, pending
     * and progress events also re-check the toggle button, and the two comic-id events act as
     * batch start and stop.
     */
    private void registerBatchListener() {
        batchListener = new ChapterListener() {
            @Override
            public void updateChapter(ChapterEntry entry) {
            }

            @Override
            public void deleteChapter(ChapterEntry entry) {
                refreshChapter(entry);
            }

            @Override
            public void markChapterPending(ChapterEntry entry) {
                onChapterUpdated(entry);
                toggleBatch(entry.getComicId());
            }

            @Override
            public void updateChapterProgress(ChapterEntry entry, int progress) {
                refreshChapter(entry);
                toggleBatch(entry.getComicId());
            }

            @Override
            public void markChapterDownloaded(ChapterEntry entry) {
            }

            @Override
            public void saveChapter(ChapterEntry entry) {
                refreshChapter(entry);
            }

            @Override
            public void insertChapter(ChapterEntry entry) {
                refreshChapter(entry);
            }

            // Batch start: the in-memory list is shown with status 1 and updateBatchStatus writes
            // the same change to the database in the background.
            @Override
            public void deleteChapterById(String comicId) {
                if (batchEnabled) {
                    Log.i(pageName, "onBatchStart: " + "开始");
                    setHiddenState(true);
                    updateBatchStatus(comicId, true);
                }
            }

            // Batch stop: same as above with status 5 instead of 1.
            @Override
            public void queryChapter(String comicId) {
                if (batchEnabled) {
                    setHiddenState(false);
                    updateBatchStatus(comicId, false);
                }
            }
        };
        DownloadManager.getInstance().addChapterListener(batchListener);
    }

    /**
     * Runs on the io scheduler and delivers on the main thread. Start sets the comic to status 3
     * and each chapter to 1; stop sets the comic and each chapter to 5. A comic or chapter already
     * at status 8 keeps its status in both branches. The emitted value is only logged, and errors
     * reach an empty onError.
     */
    private void updateBatchStatus(String comicId, boolean isStart) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> e) throws Exception {
                if (isStart) {
                    ComicEntry comicEntry = DaoManager.queryComicById(comicId);
                    if (comicEntry.getTaskStatus() != 8) {
                        comicEntry.setTaskStatus(3);
                        DaoManager.insertOrUpdateComicEntry(comicEntry);
                    }
                    // Chapters are re-read from the database here rather than taken from the
                    // chapters list, so the write covers every stored chapter of the comic, not
                    // just the rows on screen.
                    List<ChapterEntry> storedChapters = DaoManager.queryChaptersByComicId(comicId);
                    for (ChapterEntry chapterEntry : storedChapters) {
                        if (chapterEntry.getTaskStatus() != 8) {
                            chapterEntry.setTaskStatus(1);
                            DaoManager.updateChapterEntry(chapterEntry);
                        }
                    }
                } else {
                    ComicEntry comicEntry = DaoManager.queryComicById(comicId);
                    if (comicEntry.getTaskStatus() != 8) {
                        comicEntry.setTaskStatus(5);
                        DaoManager.insertOrUpdateComicEntry(comicEntry);
                    }
                    List<ChapterEntry> storedChapters = DaoManager.queryChaptersByComicId(comicId);
                    for (ChapterEntry chapterEntry : storedChapters) {
                        if (chapterEntry.getTaskStatus() != 8) {
                            chapterEntry.setTaskStatus(5);
                        }
                        // Unlike the start branch, every chapter is written back here, including
                        // those left at status 8.
                        DaoManager.updateChapterEntry(chapterEntry);
                    }
                }
                e.onNext("HelloWorld");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        Log.i(pageName, "onNext: 批量修改完成");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Linear scan by chapter id. If several rows match, the last one's index is notified; if none
     * match, position stays 0 and row 0 is redrawn with unchanged data.
     */
    private void refreshChapter(ChapterEntry entry) {
        int position = 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getChapterId().equals(entry.getChapterId())) {
                chapters.set(i, entry);
                position = i;
            }
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Reads statuses from the database and flips the button only when every chapter has left the
     * state it shows. Example: selected with statuses [5, 8, 5] gives 1*1*1 = 1, so it deselects
     * and calls markComicDownloading; unselected with [1, 5] gives 1*0 = 0 and nothing changes. An
     * empty chapter list leaves result at 1 and always flips.
     */
    private void toggleBatch(String comicId) {
        boolean selected = mToggleButton.isSelected();

        List<ChapterEntry> storedChapters = DaoManager.queryChaptersByComicId(comicId);
        // stays 1 only when every chapter has left the state the toggle button shows
        int result = 1;
        for (int i = 0; i < storedChapters.size(); i++) {
            ChapterEntry entry = storedChapters.get(i);
            result *= selected ? (entry.getTaskStatus() == 5 || entry.getTaskStatus() == 8 ? 1 : 0)
                    : (entry.getTaskStatus() == 5 ? 0 : 1);
        }
        if (result == 1) {
            if (selected) {
                mToggleButton.setSelected(false);
                DownloadManager.getInstance().markComicDownloading(comicId);
            } else {
                mToggleButton.setSelected(true);
                DownloadManager.getInstance().markComicStopped(comicId);
            }
        }
    }

    /**
     * contains relies on ChapterEntry equality; an entry not yet in the list triggers a full
     * reload so a newly queued chapter gets its own row.
     */
    private void onChapterUpdated(ChapterEntry entry) {
        if (chapters.contains(entry)) {
            refreshChapter(entry);
        } else {
            loadChapters();
        }
    }


    /**
     * Event codes: 1 shows or hides the toggle by the flag, 2 hides the empty view, shows the
     * toggle selected and marks the comic stopped, 3 only deselects the toggle. Other event types
     * and codes are ignored. The subscription is handed to add().
     */
    private void subscribeEvents() {
        add(WeiBoAnimeApplication.instance.getRequestObservable()
                .subscribe(o -> {
                    if (o instanceof EventStatus) {
                        EventStatus eventStatus = (EventStatus) o;
                        if (eventStatus.getCode() == 1) {
                            if (eventStatus.isFlag()) {//显示下载按钮
                                showViews(mToggleButton);
                            } else {
                                hideViews(mToggleButton);
                            }
                        } else if (eventStatus.getCode() == 2) {
                            hideEmptyView();
                            showViews(mToggleButton);
                            mToggleButton.setSelected(true);
                            DownloadManager.getInstance().markComicStopped(comicId);
                        } else if (eventStatus.getCode() == 3) {
                            mToggleButton.setSelected(false);
                        }
                    }
                }));
    }


    /**
     * chapters is never null, so only the size test decides. An empty result hides the toggle and
     * calls showState with 4 and the empty-download text.
     */
    private void loadChapters() {
        chapters.clear();
        chapters.addAll(DaoManager.queryChaptersByComicId(comicId));
        if (chapters != null && chapters.size() > 0) {
            adapter.setData(chapters);
            hideEmptyView();
        } else {
            hideViews(mToggleButton);
            showState(4, getString(R.string.empty_download));
        }

    }

    /**
     * Change animations are turned off so the frequent notifyItemChanged calls from progress
     * updates redraw rows without a crossfade.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new DownLoadChapterAdapter(this);
        // Selections made inside the list refresh the delete colour and the select-all label the
        // same way the select-all button does.
        adapter.setOnSelectionChangedListener(() -> {
            updateSelectionUi();
        });
        mRecyclerView.setAdapter(adapter);
        mTextDelete.setText("删除");

    }

    /**
     * Title is the stored comic name; a missing comic row leaves it empty, and only a row with a
     * null name falls back to "下载".
     */
    private void initToolbar() {
        comicId = getIntent().getStringExtra("objId");
        ComicEntry entry = DaoManager.queryComicById(comicId);

        String toolBarTitle = "";
        if (entry != null) {
            toolBarTitle = entry.getComicName();
        }
        if (toolBarTitle == null) {
            toolBarTitle = "下载";
        }
        mToolbarTitle.setText(toolBarTitle);
        // Puts the screen in its non-edit layout and clears the select-all label before any user
        // action.
        exitEditMode();
        mToggleButton.setSelected(false);
        mTextDelete.setSelected(false);
        // Status 3 selects the toggle, 5 deselects it, 8 hides it; any other value leaves it
        // deselected from the line above.
        int taskStatus = DownloadManager.getInstance().getComicStatus(comicId);
        if (taskStatus == 3) {
            mToggleButton.setSelected(true);
        } else if (taskStatus == 5) {
            mToggleButton.setSelected(false);
        } else if (taskStatus == 8) {
            hideViews(mToggleButton);
        }
    }

    @OnClick({R.id.imgBack, R.id.imgDownLoadMore, R.id.imgDel, R.id.btnToggle, R.id.textCancel, R.id.selecte_all, R.id.exe_down})
    public void onClick(View view) {
        // When tryAcquire returns true the click is dropped.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgDownLoadMore:
                DownloadActivity.start(this, comicId, null);
                break;
            case R.id.imgDel:
                enterEditMode();
                break;
            case R.id.btnToggle:
                // A selected button is flipped to unselected before pauseDownload, with no network
                // checks.
                if (mToggleButton.isSelected()) { //停止当前状态
                    mToggleButton.setSelected(!mToggleButton.isSelected());
                    pauseDownload();
                } else {

                    // Starting is gated: without a connection a toast appears and the button stays
                    // unchanged; with the wifi-only preference on and no wifi, the flip and
                    // startDownload run only from the dialog's confirm callback.
                    boolean isWifiDown = PrefsUtils.getInstance().getBoolean("isWifiDownLoad");
                    boolean isNetworkConn = NetworkUtils.isNetworkConnected();
                    boolean isWifiConnected = NetworkUtils.isWifiConnected();

                    if (!isNetworkConn) {
                        ToastUtils.showToastRes(R.string.download_no_net);
                        return;
                    }
                    if (isWifiDown && !isWifiConnected) {
                        DialogFactory.showCancelableConfirmDialog(this, getResources().getString(R.string.download_no_wifi_is_download), true, v1 -> {
                            mToggleButton.setSelected(!mToggleButton.isSelected());
                            startDownload();
                        });
                        return;
                    }
                    mToggleButton.setSelected(!mToggleButton.isSelected());
                    startDownload();
                }
                break;
            case R.id.textCancel:
                exitEditMode();
                break;
            // Acts as a toggle: selects all unless everything is already selected, in which case
            // it clears the selection.
            case R.id.selecte_all:
                if (adapter != null) {
                    if (!adapter.isAllSelected()) {
                        adapter.selectAll();
                    } else {
                        adapter.clearSelection();
                    }
                    updateSelectionUi();
                }
                break;
            // With nothing selected the click does nothing; otherwise deletion waits for the user
            // to confirm.
            case R.id.exe_down:
                if (adapter != null && adapter.hasSelection()) {
                    DialogFactory.showConfirmDialog(this, getResources().getString(R.string.delete_hint), v -> {
                        deleteSelected();
                    });
                }
                break;
        }
    }


    private void startDownload() {
        DownloadManager.getInstance().stopComicTasks(comicId);
    }

    private void pauseDownload() {
        DownloadManager.getInstance().startComic(comicId);

    }

    /**
     * Rebuilds the list from the database and changes statuses only on the in-memory copies, so
     * the rows show the batch state at once while updateBatchStatus persists it separately. Status
     * 8 entries are left alone.
     */
    private void setHiddenState(boolean isStart) {
        chapters.clear();
        chapters.addAll(DaoManager.queryChaptersByComicId(comicId));
        for (ChapterEntry chapterEntry : chapters) {
            if (chapterEntry.getTaskStatus() != 8) {
                if (isStart) {
                    chapterEntry.setTaskStatus(1);
                } else {
                    chapterEntry.setTaskStatus(5);
                }
            }
        }
        if (adapter != null) {
            adapter.setData(chapters);
        }
    }

    /**
     * The bottom padding equals the delete bar's height, so the bar shown here does not cover the
     * last rows.
     */
    private void enterEditMode() {
        hideViews(mImgDownLoadMore, mLlToggleButton, mImgDel);
        showViews(mLlSetting, mTextCancel);
        if (adapter != null) {
            adapter.setSelectMode(true);
            adapter.notifyDataSetChanged();
        }
        addRecyclerPadding();
    }

    /**
     * Resets the select-all label so the next edit session starts from "全选", then restores the
     * normal toolbar and removes the padding.
     */
    private void exitEditMode() {

        hideViews(mLlSetting, mTextCancel);
        if (!"全选".equals(mTextSelectAll.getText().toString())) {
            mTextSelectAll.setText("全选");
        }
        showViews(mImgDownLoadMore, mLlToggleButton, mImgDel);
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
        removeRecyclerPadding();
    }


    /**
     * Delete text uses the primary colour only while something is selected; the select-all label
     * reads "取消全选" only when every row is selected.
     */
    private void updateSelectionUi() {
        if (adapter.hasSelection()) {
            mTextDelete.setTextColor(getResources().getColor(R.color.normal_font_primary));
        } else {
            mTextDelete.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        }
        if (adapter.isAllSelected()) {
            mTextSelectAll.setText("取消全选");
        } else {
            mTextSelectAll.setText("全选");
        }
    }

    /**
     * Pauses the selected chapters on the main thread, then deletes them on the io scheduler. The
     * loading dialog is created once and reused on later deletions. On success the comic status is
     * refreshed, the list reloaded and edit mode left.
     */
    private void deleteSelected() {
        batchEnabled = false;
        List<ChapterEntry> chapterEntries = adapter.getSelectedChapters();
        if (chapterEntries == null || chapterEntries.size() == 0) {
            ToastUtils.showToast("请选择要删除的章节");
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showLoadingDialogRes(this, R.string.loading_text_delete_downloaded_comic);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        DownloadManager.getInstance().pauseChapters(chapterEntries);
        // The comic id is read before the background work; the size check above guarantees at
        // least one entry.
        String tempComicId = chapterEntries.get(0).getComicId();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> e) throws Exception {
                try {
                    DownloadManager.getInstance().deleteChapters(chapterEntries);
                    e.onNext(chapterEntries);
                    e.onComplete();
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                disposable = d;
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                // batchEnabled is restored before loadChapters so later batch callbacks apply to
                // the reloaded list.
                batchEnabled = true;
                DownloadManager.getInstance().refreshComicStatus(tempComicId);
                loadChapters();
                exitEditMode();
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                Log.i(pageName, "onError: e" + e.getMessage());
                ToastUtils.showToast(e.getMessage());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    /**
     * Disposing stops delivery of a deletion still running, so its callbacks cannot touch views or
     * the dialog after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(pageName, "onDestroy: ");
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Unregistering the listener stops DownloadManager callbacks from reaching this destroyed
        // screen's list and adapter.
        DownloadManager.getInstance().removeChapterListener(batchListener);
    }

    private void addRecyclerPadding() {
        mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.delete_tab_group_height));
    }

    private void removeRecyclerPadding() {
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Adds comic_id to the base parameters' JSON; if parsing or put throws JSONException, null is
     * returned instead.
     */
    @Override
    public String getExtraParams() {
        try {
            JSONObject extraJsonObject = new JSONObject(super.getExtraParams());
            extraJsonObject.put("comic_id", comicId);
            return extraJsonObject.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public String getPageName() {
        return "下载管理详情页";
    }
}

/*
 * Lists the downloaded comics from DaoManager in a RecyclerView and offers an edit mode for
 * selecting and deleting them. Changes reach it from three places: the app RxBus (an
 * EventBookShelf at position 2 toggles edit mode, and an EventStatus with code 2 reloads), a
 * ComicListener on DownloadManager that updates one row or reloads, and the bottom-bar clicks.
 * refreshList reloads comicList, always leaves edit mode, and posts an EventBookShelf to report
 * whether the list is empty. Deletion runs on an io thread behind a loading dialog, and the list
 * is then refreshed on the main thread.
 */
package com.sina.anime.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.db.ComicEntry;
import com.sina.anime.rxbus.EventBookShelf;
import com.sina.anime.rxbus.EventStatus;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.anime.widget.dao.callback.ComicListener;
import com.sina.anime.widget.dao.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    // 底部弹出按钮
    @BindView(R.id.exe_down)
    TextView exeDown;
    @BindView(R.id.selecte_all)
    TextView mSelecteAllView;
    @BindView(R.id.page_chapters)
    LinearLayout mPageChapters;

    /**
     * Holds the subscription of the latest delete so onDestroyView can cancel its main-thread
     * callbacks.
     */
    private Disposable disposable;
    /**
     * Created on the first delete and reused after that. onDestroyView nulls it, so the next
     * delete builds a new one.
     */
    private Dialog loadingDialog;
    private DownLoadControlAdapter adapter;
    private String tag = DownLoadFragment.class.getSimpleName();
    private ComicListener downloadListener;

    /**
     * The list handed to adapter.setData. refreshList clears and refills this same instance rather
     * than replacing it.
     */
    private List<ComicEntry> comicList = new ArrayList<>();

    /**
     * The mode is stored under "from" and read back in initRecyclerView. That method falls back to
     * MODE_FROM_DETAIL when the fragment has no arguments.
     */
    public static DownLoadFragment newInstance(int from) {
        Bundle args = new Bundle();
        DownLoadFragment fragment = new DownLoadFragment();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    protected String getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void initData() {
        registerRxBus();
        initRecyclerView();
        // The listener is registered last, once the adapter exists, so DownloadManager callbacks
        // find rows they can notify.
        setupListener();
    }

    private void setupListener() {
        downloadListener = new ComicListener() {
            @Override
            public void insertComic(ComicEntry entry) {
                refreshComic(entry);
            }

            @Override
            public void updateComic(ComicEntry entry) {
                refreshComic(entry);
                // Posts an EventStatus with code 1. This fragment's own bus handler reloads only
                // on code 2, so this post does not loop back into a refresh.
                WeiBoAnimeApplication.instance.getRxBus().post(new EventStatus().setCodeAndFlag(1, false));
            }

            @Override
            public void deleteComicById(String comicId) {
                // Only an id is given here, so the whole list is reloaded instead of a single row
                // being patched.
                refreshList();
            }

            @Override
            public void deleteComic(ComicEntry comicEntry) {
                refreshComic(comicEntry);
            }
        };
        DownloadManager.getInstance().addComicListener(downloadListener);
    }

    private void refreshComic(ComicEntry entry) {
        // contains relies on ComicEntry.equals. An entry that is not found reloads the full list
        // from the database. A found entry has its row replaced by matching comic id, and only
        // that row is notified. For example, with ids [A, B, C] an update for B sets position 1
        // and calls notifyItemChanged(1).
        if (!comicList.contains(entry)) {
            refreshList();
        } else {
            if (comicList.size() > 0) {
                int position = 0;
                for (int i = 0; i < comicList.size(); i++) {
                    if (comicList.get(i).getComicId().equals(entry.getComicId())) {
                        position = i;
                    }
                }
                comicList.set(position, entry);
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        }

    }

    private void registerRxBus() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) o -> {
            if (o instanceof EventBookShelf) {
                EventBookShelf event = (EventBookShelf) o;
                // Only position 2 events are handled. After a switch on one, the method returns so
                // the EventStatus check is skipped. Type 9 is accepted and does nothing.
                if (event.getPosition() == 2) {
                    switch (event.getEventType()) {
                        case 1:
                            enterEditMode();
                            break;
                        case 2:
                            exitEditMode();
                            break;
                        case 9:

                            break;
                    }
                    return;
                }
            }

            if (o instanceof EventStatus) {
                EventStatus status = (EventStatus) o;
                if (status.getCode() == 2) {
                    refreshList();
                }
            }
        }));

        initRecyclerView();
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(layoutManager);

        // This default applies only when the fragment was created without arguments.
        int from = DownLoadControlAdapter.MODE_FROM_DETAIL;
        if (getArguments() != null) {
            from = getArguments().getInt("from");
        }
        adapter = new DownLoadControlAdapter(getActivity(), from);
        mRecyclerView.setAdapter(adapter);

        // Selection changes made inside the adapter update the delete color and the select-all
        // label.
        adapter.setOnSelectionChangedListener(() -> {
            updateBottomBar();
        });

        exeDown.setText("删除");
        // Loads the initial list and posts the first empty or non-empty event.
        refreshList();
    }

    private void refreshList() {

        // Every reload leaves edit mode first. That hides the bottom bar and clears the selection
        // before the data changes.
        exitEditMode();

        // 获取下载列表
        if (comicList != null) {
            if (!comicList.isEmpty()) {
                comicList.clear();
            }
            // A null query result leaves comicList empty, which takes the empty-view branch below.
            if (DaoManager.queryComicDownloadList() != null) {
                comicList.addAll(DaoManager.queryComicDownloadList());
            }
        }

        if (comicList == null || comicList.isEmpty()) {
            // 下载数据为空,回传数据至控制栏
            hideViews(mRecyclerView);
            // Posts type 3 at position 2 for an empty list. The other branch posts type 4 for a
            // list with items.
            WeiBoAnimeApplication.instance.getRxBus().post(new EventBookShelf().setTypeAndPosition(3, 2));
            showEmptyView(4, getString(R.string.empty_download));
        } else {
            // 下载数据不为空,回传数据至控制栏
            hideEmptyView();
            showViews(mRecyclerView);
            adapter.setData(comicList);
            WeiBoAnimeApplication.instance.getRxBus().post(new EventBookShelf().setTypeAndPosition(4, 2));
        }
    }

    @OnClick({R.id.exe_down, R.id.selecte_all})
    public void onViewClicked(View view) {

        // A true result from tryAcquire drops this click. This throttle works on top of the
        // debounce already in the view binding.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }

        switch (view.getId()) {
            /**
             * 编辑模式，删除漫画
             */
            case R.id.exe_down:
                onDeleteClick();
                break;
            /**
             * 编辑模式，全选漫画
             */
            case R.id.selecte_all:
                toggleSelectAll();
                break;
            default:
                break;
        }
    }

    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // Toggles between the two states. For example, with 2 of 3 rows selected this selects all,
        // and with all 3 selected it clears the selection.
        if (!adapter.isAllSelected()) {
            adapter.selectAll();
        } else {
            adapter.resetSelection();
        }
        updateBottomBar();
    }

    private void updateBottomBar() {
        if (adapter == null) {
            return;
        }
        // The delete label uses the primary color only when at least one row is selected. The
        // select-all label switches to the cancel text when every row is selected.
        if (adapter.hasSelection()) {
            exeDown.setTextColor(getResources().getColor(R.color.normal_font_primary));
        } else {
            exeDown.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        }
        if (adapter.isAllSelected()) {
            mSelecteAllView.setText("取消全选");
        } else {
            mSelecteAllView.setText("全选");
        }
    }

    private void onDeleteClick() {
        // With nothing selected the click does nothing. Otherwise deletion waits for the user to
        // confirm.
        List<ComicEntry> entries = adapter.getSelectedComics();
        if (entries == null || entries.isEmpty()) {
            return;
        }
        DialogFactory.showConfirmDialog(getActivity(), getResources().getString(R.string.delete_hint), view -> deleteComics(entries));
    }

    private void enterEditMode() {
        /**
         * 设置删除文字常态
         */
        exeDown.setText(R.string.delete);
        exeDown.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        // The bottom bar is shown, and the bottom padding added below keeps the last rows from
        // sitting under it. bringToFront keeps the delete button drawn above its siblings.
        showViews(mPageChapters);

        if (adapter != null) {
            adapter.setSelectMode(true);
            adapter.notifyDataSetChanged();
        }
        showEditPadding();
        exeDown.bringToFront();
        updateBottomBar();
    }

    private void exitEditMode() {
        hideViews(mPageChapters);
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.clearSelection();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setClipToPadding(false);
        }
        hideEditPadding();
        updateBottomBar();
    }

    private void deleteComics(List<ComicEntry> entries) {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showLoadingDialogRes(getActivity(), R.string.loading_text_delete_downloaded_comic);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        for (ComicEntry entry : entries) {
            DownloadManager.getInstance().startComic(entry.getComicId());
        }
        // 在后台线程删除，完成后回到主线程刷新列表
        Observable observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    for (ComicEntry entry : entries) {
                        DownloadManager.getInstance().deleteComic(entry.getComicId());
                    }
                    // onNext ignores the emitted value and only uses it as the signal that
                    // deletion finished.
                    e.onNext("hello");
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });

        Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs on the subscribing thread, which here is the main thread from
                // the confirm dialog, so the dialog can be shown here.
                loadingDialog.show();
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                // This runs on the main thread after every deletion has finished. refreshList then
                // reloads from the database and leaves edit mode.
                for (ComicEntry entry : entries) {
                    DownloadManager.getInstance().refreshComicStatus(entry.getComicId());
                }
                refreshList();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(tag, "onError: e" + e.getMessage());
                ToastUtils.showToast("删除出错了");
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        };

        // The database work runs on the io scheduler, and the callbacks that touch views and the
        // dialog run on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposing stops the observer's main-thread callbacks from touching views that no longer
        // exist.
        if (this.disposable != null) {
            if (!this.disposable.isDisposed()) {
                this.disposable.dispose();
            }
            this.disposable = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // This needs the same listener instance that setupListener added, so DownloadManager stops
        // calling into this fragment.
        DownloadManager.getInstance().removeComicListener(downloadListener);
    }

    private void showEditPadding() {
        if (mRecyclerView != null) {
            // Reserves room equal to the delete bar's height. hideEditPadding sets it back to
            // zero.
            mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.delete_tab_group_height));
        }
    }

    private void hideEditPadding() {
        if (mRecyclerView != null) {
            mRecyclerView.setPadding(0, 0, 0, 0);
        }
    }

}

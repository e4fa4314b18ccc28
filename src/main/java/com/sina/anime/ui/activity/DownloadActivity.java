/*
 * Lets the user pick chapters of one comic and queue them for download. The comic detail comes
 * from the intent or, when missing, is fetched by objId. The chapter adapter reports selection
 * changes that keep the bottom select-all and download buttons in step. A download click passes
 * storage permission, login, payment for pay chapters and the network check before
 * startDownloadTask queues the chapters on a background thread. Login, payment and the refetch
 * resume the flow by reloading the detail and calling performClick on the download button, so that
 * button's click handler is the entry point for every attempt.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.rxbus.EventStatus;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.ui.callback.PageStateAdapter;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.anime.widget.dao.callback.ChapterListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.api.FavoriteApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class DownloadActivity extends BaseAndroidActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarTitle)
    TextView mTextTitle;
    @BindView(R.id.selecte_all)
    TextView selecteAllChapter;
    @BindView(R.id.exe_down)
    TextView exeDownload;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.page_chapters)
    View mBottomView;

    @BindView(R.id.emptyLayout)
    EmptyLayoutView mEmptyLayoutView;

    private ComicApi detailRequest;//漫画详情接口
    private ComicDetailBean comicDetail;
    private ComicChapterAdapter adapter;
    private FavoriteApi favRequest = new FavoriteApi(this);
    private String objId;//漫画id
    /**
     * Mirrors whether every selectable chapter is selected; refreshBottomState recomputes it from
     * the adapter's counts.
     */
    private boolean allSelected = false;

    private Dialog loadingDialog;
    /**
     * Created on first use and shown again for later over-limit clicks.
     */
    private Dialog maxCountDialog;

    /**
     * Holds the subscription of the last download task so onDestroy can dispose it.
     */
    private Disposable disposable;//订阅

    private ChapterListener downloadListener;//下载监听

    /**
     * 下载页面跳转
     */
    public static void start(Activity activity, String objId, ComicDetailBean bean) {
        // objId is passed as well as the bean because the detail is refetched by objId when the
        // bean is absent or a download is resumed.
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("objId", objId);
        intent.putExtra("detailBean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_download;
    }

    @Override
    public String getPageName() {
        return "下载选择页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate, so any view setup it triggers already sees
        // comicDetail and objId. setDefaultDesc(false) is applied only to the passed bean; a bean
        // fetched later is used as returned.
        comicDetail = (ComicDetailBean) getIntent().getSerializableExtra("detailBean");
        if (null != comicDetail)
            comicDetail.setDefaultDesc(false);
        objId = getIntent().getStringExtra("objId");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Without a bean the title stays empty until handleDetail sets it after a successful
        // fetch.
        setupToolbar(mToolbar, comicDetail == null ? "" : comicDetail.mComic.comic_name);

        initAdapter();

        initEmptyState();
        registerDownloadListener();

        //订阅事件
        subscribeRxBus();

    }

    /**
     * 初始化订阅
     */
    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventPay) {//如果支付成功，刷新页面
                handlePayEvent((EventPay) o);
            } else if (o instanceof EventPayMobi) {//使用磨币后操作
                if (null == o)
                    return;
                if (null == exeDownload)
                    return;

                EventPayMobi payMobi = (EventPayMobi) o;
                // Only payStatus 3 continues, and only when the event names this page, so a
                // payment made on another screen does not start a download here.
                if (payMobi.payStatus != 3)
                    return;

                if (!payMobi.isCurrentPage(getPageName2()))
                    return;

                // Going through the button's click handler repeats the permission, login and
                // payment checks against the updated chapters.
                exeDownload.performClick();
            }
        }));
    }

    /**
     * 支付事件处理
     */
    private void handlePayEvent(EventPay pay) {
        if (comicDetail == null || !pay.isSuccess())
            return;

        // The list is redrawn only when comicDetail.pay reports true; the download is retried only
        // for purchases made on this page.
        if (comicDetail.pay(pay) && adapter != null)
            adapter.refreshData(comicDetail);//刷新漫画数据

        //如果购买的是当前页面章节，重新执行下载
        if (!pay.isCurrentPage(comicDetail, getPageName2()))
            return;

        exeDownload.performClick();//模拟用户再次点击

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter is built even while comicDetail is null; handleDetail later feeds it through
        // refreshData.
        adapter = new ComicChapterAdapter(mRecyclerView, comicDetail, 2);
        // Every selection change recomputes the bottom buttons; the listener returns true.
        adapter.setItemSelectListener((p, v, o, s) -> {
            refreshBottomState();
            return true;
        });

        mBottomView.setVisibility(View.VISIBLE);

        refreshBottomState();
    }

    /**
     * 初始化异常状态页
     */
    private void initEmptyState() {
        // Without a bean the page shows progress and fetches the detail at once with isExe false,
        // so no download is retried; the retry listener repeats the same fetch.
        if (comicDetail == null) {
            mEmptyLayoutView.showProgress();
            mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
                @Override
                public void onRetry() {
                    setHiddenState(false);
                }

                @Override
                public void onStateClick(int t) {
                }
            });
            setHiddenState(false);
        } else {

            mEmptyLayoutView.dismiss();
        }
    }

    /**
     * 下载回调
     */
    private void registerDownloadListener() {
        // Only markChapterPending does work; the other callbacks are left empty.
        downloadListener = new ChapterListener() {
            @Override
            public void updateChapter(ChapterEntry entry) {
            }

            @Override
            public void saveChapter(ChapterEntry entry) {
            }

            @Override
            public void deleteChapter(ChapterEntry entry) {
            }

            @Override
            public void insertChapter(ChapterEntry entry) {
            }

            @Override
            public void updateChapterProgress(ChapterEntry entry, int progress) {
            }

            @Override
            public void markChapterDownloaded(ChapterEntry entry) {
            }

            @Override
            public void markChapterPending(ChapterEntry entry) {

                // Sets isDownloaded on the first chapter whose id equals the entry's chapter id,
                // then redraws the list. An entry that matches no chapter changes nothing but
                // still triggers a redraw.
                if (comicDetail == null || comicDetail.mChapterArray.isEmpty())
                    return;

                for (ChapterBean chapter : comicDetail.mChapterArray) {
                    if (chapter.chapter_id.equals(entry.getChapterId())) {
                        chapter.isDownloaded = true;
                        break;
                    }
                }

                if (adapter != null)
                    adapter.notifyDataSetChanged();

            }

            @Override
            public void deleteChapterById(String comicId) {
            }

            @Override
            public void queryChapter(String comicId) {

            }
        };

        // The matching removeChapterListener call is in onDestroy.
        DownloadManager.getInstance().addChapterListener(downloadListener);
    }

    /**
     * 请求漫画详情
     */
    private void setHiddenState(boolean isExe) {
        // isExe marks a fetch that should end by clicking download again; it also decides whether
        // a blocking loading dialog is shown and whether a failure is toasted. The ComicApi is
        // created on first use and reused.
        if (detailRequest == null)
            detailRequest = new ComicApi(this);

        // Full-page progress appears only while the list is empty, so a refetch over loaded
        // chapters keeps them visible.
        if (adapter == null || adapter.getItemCount() == 0)
            mEmptyLayoutView.showProgress();

        //加载弹窗
        if (isExe && !((Activity) mContext).isFinishing()) {
            // The dialog is built once and made non-cancelable; both the success and the error
            // path dismiss it.
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.showLoadingDialog(this);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show();
        }

        detailRequest.getComicDetail(objId, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleDetail((ComicDetailBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // With no detail at all the list is hidden and the error page shown; with an older
                // detail in place only a resumed download reports the failure, as a toast, and a
                // plain refresh fails quietly.
                if (comicDetail == null) {

                    hideViews(mRecyclerView);
                    mEmptyLayoutView.showApiError(e);
                } else if (isExe) {

                    ToastUtils.showToast(e.getMessage());
                }
            }

            /**
             * 处理漫画详情
             */
            protected void handleDetail(ComicDetailBean bean, CodeMsgBean codeMsgBean) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // The fetched bean replaces the intent bean, so the later payment and download
                // steps see the fresh chapter state.
                comicDetail = bean;

                setupToolbar(mToolbar, comicDetail.mComic.comic_name);

                mEmptyLayoutView.dismiss();
                showViews(mRecyclerView);
                adapter.refreshData(bean);
                refreshBottomState();

                // Resumes the interrupted download flow from its first check.
                if (isExe)
                    exeDownload.performClick();
            }
        });
    }

    @OnClick({R.id.selecte_all, R.id.exe_down})
    public void onClick(View view) {
        // When tryAcquire returns true the click is dropped before either button is handled; the
        // performClick calls used to resume a download pass through this same check.
        if (ClickThrottleUtils.tryAcquire()) return;
        switch (view.getId()) {
            case R.id.selecte_all:
                // The flag is flipped here, then refreshBottomState recomputes it from the
                // adapter.
                allSelected = !allSelected;
                adapter.selectAll(allSelected);
                refreshBottomState();
                break;
            case R.id.exe_down:
                // Nothing happens with an empty selection. Both storage permissions are required;
                // otherwise they are requested with code 1, and onPermissionsGranted continues to
                // checkLoginAndPay for that code.
                if (null != adapter && !adapter.getSelectedChapters().isEmpty()) {
                    String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        checkLoginAndPay();
                    } else {
                        EasyPermissions.requestPermissions(this, getResources().getString(R.string.download_need_permission), 1, perms);
                    }
                }
                break;
        }
    }

    /**
     * 检测网络情况后下载
     */
    private void checkNetworkAndDownload() {
        // When isWifiDownLoad is set and the connection is not wifi, the user must confirm before
        // the download starts; with no network at all only a toast is shown.
        boolean isDownLoadLimitWifi = PrefsUtils.getInstance().getBoolean("isWifiDownLoad");//是否开启了仅在wifi下下载
        boolean isNetOn = NetworkUtils.isNetworkConnected();//网络是否连接
        boolean isWifiOn = NetworkUtils.isWifiConnected();//wifi是否连接

        if (!isNetOn) {//无法连接网络
            ToastUtils.showToastRes(R.string.download_no_net);
        } else if (isDownLoadLimitWifi && !isWifiOn) {//开启了仅在wifi下下载，且wifi不可用
            DialogFactory.showCancelableConfirmDialog(this, getResources().getString(R.string.download_no_wifi_is_download), true, o -> startDownloadTask());
        } else {//网络正常
            startDownloadTask();
        }
    }

    /**
     * 刷新底部按钮状态
     */
    private void refreshBottomState() {
        // The download button is greyed whenever nothing is selected.
        if (adapter.getSelectedChapters().isEmpty()) {
            exeDownload.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        } else {
            exeDownload.setTextColor(getResources().getColor(R.color.normal_font_primary));
        }

        int totalChapterCount = adapter.getSelectableCount();
        int selectedChapterCount = adapter.getSelectedCount();
        // With nothing selectable the select-all button is greyed and the flag cleared.
        if (totalChapterCount <= 0) {//章节数量为空
            allSelected = false;
            selecteAllChapter.setText("全选");
            selecteAllChapter.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
        } else {
            // For example, 12 selectable with 12 selected sets allSelected and shows 取消全选, while
            // 11 selected shows 全选; using >= keeps the flag set even if the selected count runs
            // past the selectable one.
            allSelected = selectedChapterCount >= totalChapterCount;
            selecteAllChapter.setText(allSelected ? "取消全选" : "全选");
            selecteAllChapter.setTextColor(getResources().getColor(R.color.normal_font_primary));
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // Code 1 matches the request made in onClick.
        if (i == 1)
            checkLoginAndPay();
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (i == 1)
            ToastUtils.showToastRes(R.string.download_need_permission);
    }

    /**
     * 登录检测、下载
     */
    private void checkLoginAndPay() {
        // After a login started from this dialog the detail is refetched with isExe true, which
        // clicks download again once the new detail has loaded.
        if (!AccountHelper.isLoggedIn()) {
            DialogFactory.showSingleButtonDialog(this, getString(R.string.login_to_download), getString(R.string.login_app), true, o -> AccountHelper.startLogin(this, null, new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    DownloadActivity.this.setHiddenState(true);
                }
            })).show();
        } else {
            // When the adapter reports pay chapters, payment comes first; otherwise the network
            // check and the download follow.
            if (adapter.hasPayChapters() == true) {
                ArrayList<ChapterBean> list = (ArrayList<ChapterBean>) adapter.getPayChapters();
                // More than 30 pay chapters cannot be bought in one go: 31 shows the limit dialog,
                // whose two buttons only close it, while 30 opens the pay dialog.
                if (null != list && list.size() > 30) {
                    if (null == maxCountDialog)
                        maxCountDialog = DialogFactory.showDialogWithListeners(this, getString(R.string.pay_most_count), "", getString(R.string.confirm), getString(R.string.cancel), true, o -> maxCountDialog.dismiss(), o -> maxCountDialog.dismiss());
                    else
                        maxCountDialog.show();
                } else {
                    //弹窗购买
                    PayMoBiDialog dialog = PayMoBiDialog.newInstanceForChapterList(comicDetail, list, getPageName2());
                    // The dialog's onShow callback refetches the detail with isExe true, so
                    // download is clicked again after that fetch.
                    dialog.show(getFragmentManager(), PayMoBiDialog.class.getSimpleName());
                    dialog.setDialogCallback(new PageStateAdapter() {
                        @Override
                        public void onShow() {
                            super.onShow();
                            DownloadActivity.this.setHiddenState(true);
                        }
                    });
                }

            } else {
                checkNetworkAndDownload();
            }
        }
    }

    /**
     * 收藏
     */
    private void favoriteComic() {
        // Runs after a download task completes and only for a comic not yet favorited.
        if (!comicDetail.mComic.isFavComic) {
            favRequest.addFavorite(new ParserSubscriber(this) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                    handleFavSuccess((FavBean) parser, codeMsgBean);
                }

                /**
                 * 处理收藏结果
                 */
                protected void handleFavSuccess(FavBean bean, CodeMsgBean codeMsgBean) {
                    handleFavResult(codeMsgBean.code, codeMsgBean.message);
                }

                @Override
                protected void onError(ApiException e) {
                    handleFavResult(e.code, e.getMessage(true));
                }
            }, comicDetail.mComic.comic_id);
        }
    }

    /**
     * 处理收藏结果
     */
    private void handleFavResult(int code, String msg) {
        // Only code 1 counts as success: its message is toasted and an EventSelection is posted
        // for objId. Any other code, errors included, is ignored.
        if (1 == code) {//如果是成功status:1
            ToastUtils.showToast(msg);
            WeiBoAnimeApplication.instance.getRxBus().post(new EventSelection().setState(1).setType(1).setSubtitle(objId));
        }
    }

    /**
     * 开始添加下载任务
     */
    private void startDownloadTask() {
        // The selection is read on the main thread before the background work starts.
        List<ChapterBean> chapters = adapter.getSelectedChapters();
        if (chapters == null || chapters.isEmpty())
            return;

        final Dialog progressDialog = DialogFactory.showLoadingDialogRes(this, R.string.loading_text_download_comic);
        progressDialog.setCancelable(false);
        // addChapters runs inside the observable, which subscribeOn moves to the io scheduler; an
        // exception there is passed to onError.
        final Observable<String> observable = Observable.create(e -> {
            try {
                DownloadManager.getInstance().addChapters(comicDetail.mComic, chapters);
                e.onNext(comicDetail.mComic.comic_id);
                e.onComplete();
            } catch (Exception ex) {
                e.onError(ex);
            }
        });

        final Observer<String> observer = new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Stored so onDestroy can dispose a task still running; the progress dialog is
                // shown only if the activity is not finishing.
                DownloadActivity.this.disposable = disposable;
                if (progressDialog != null && !((Activity) mContext).isFinishing())
                    progressDialog.show();
            }

            @Override
            public void onNext(String comicId) {
                onDownloadAdded(comicId);
            }

            // After an error onComplete is not called, so the comic is not favorited.
            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(getString(R.string.download_error));
                if (progressDialog != null && !((Activity) mContext).isFinishing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
                if (progressDialog != null && !((Activity) mContext).isFinishing()) {
                    progressDialog.dismiss();
                }

                //收藏
                favoriteComic();
            }

            public void onDownloadAdded(String comicId) {
                // stopComic is called for the comic right after its chapters are added; then a
                // success toast and an EventStatus with code 2 and the comic id are posted.
                DownloadManager.getInstance().stopComic(comicId);
                ToastUtils.showToast(getString(R.string.download_add_success));
                WeiBoAnimeApplication.instance.getRxBus().post(new EventStatus().setCodeAndMessage(2, comicId));

                // The detail is rechecked, the list redrawn and the selection cleared, so a second
                // click does not queue the same chapters again.
                comicDetail.checkDownload();
                adapter.notifyDataSetChanged();
                allSelected = false;
                adapter.selectAll(allSelected);
                refreshBottomState();
            }
        };

        // Results arrive on the main thread, where the dialog, toasts and adapter are touched.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops a pending result from reaching this destroyed activity.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The shared DownloadManager no longer calls back into this activity once the listener is
        // removed.
        DownloadManager.getInstance().removeChapterListener(downloadListener);
    }

}

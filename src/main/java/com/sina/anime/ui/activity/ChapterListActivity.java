/*
 * Shows a comic's chapter list and hands the picked chapter back to the caller with RESULT_OK and
 * a "chapter" extra. Chapters that need payment go through a purchase first. onCreate reads the
 * comic detail, its id and the history chapter from the Intent. If no detail came with the Intent,
 * loadChapters fetches it by objId and shows progress or an error in the empty layout.
 * selectedChapter marks the chapter whose purchase is pending. Events from the application-wide
 * observable then reload the detail, apply a payment result, or retry that purchase.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.functions.Consumer;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.ui.callback.PageStateAdapter;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.pay.ChapterBuyManager;
import com.sina.anime.widget.pay.PayUtils;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ChapterListActivity extends BaseAndroidActivity {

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


    private ComicChapterAdapter chapterAdapter;

    private ComicDetailBean comicDetail;

    private String objId;
    private String historyChapterId;

    private ComicApi apiRequest;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_download;
    }

    /**
     * Starts the screen for a result with request code 102. detailBean may be null; the list is
     * then fetched by objId.
     */
    public static void start(Activity activity, String objId, ComicDetailBean detailBean, String historyChapterId){
        Intent intent = new Intent(activity, ChapterListActivity.class);
        intent.putExtra("objId", objId);
        intent.putExtra("detailBean", detailBean);
        intent.putExtra("historyChapterId", historyChapterId);
        activity.startActivityForResult(intent, 102);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that the fields already hold them when the
        // base class's onCreate runs.
        comicDetail = (ComicDetailBean) getIntent().getSerializableExtra("detailBean");
        if (comicDetail != null) {
            comicDetail.setDefaultDesc(false);
        }
        objId = getIntent().getStringExtra("objId");
        historyChapterId = getIntent().getStringExtra("historyChapterId");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // With no detail the title starts empty; a successful loadChapters sets it to the comic
        // name.
        setupToolbar(mToolbar, comicDetail == null ? "" : comicDetail.mComic.comic_name);

        setupAdapter();

        refreshContent();

        registerEventBus();
    }

    private void registerEventBus(){
       // Code 10004 reloads quietly, with no chapter to reselect and no scroll. EventPay is
       // handled only while a chapter is pending. EventPayMobi with payStatus 3 for this page's
       // tag retries the purchase of the pending chapter.
       addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
           if (event instanceof EventResultCode) {
               if (((EventResultCode)event).getCode() == 10004) {
                    loadChapters(null, false);
                }
            }else if (event instanceof EventPay && selectedChapter != null) {
               onPayEvent((EventPay) event);
            } else if (event != null && event instanceof EventPayMobi) {
                EventPayMobi eventPayMobi = (EventPayMobi) event;
                if (eventPayMobi.payStatus == 3 && eventPayMobi.isCurrentPage(getPageTag()) && selectedChapter != null) {
                    payChapter(selectedChapter);
                }
            }
        }));
    }
    /**
     * The adapter is refreshed only when the payment succeeded and detailBean.pay applied it. If
     * the event belongs to this page, a success swaps in the paid copy of the pending chapter and
     * opens it once it no longer needs payment. Either way the pending chapter is then cleared.
     */
    public void onPayEvent(EventPay event) {
        final ComicDetailBean detailBean=comicDetail ;
        if (detailBean ==null)
            return;
        boolean shouldRefresh = event.isSuccess() && detailBean.pay(event);
        if (shouldRefresh && chapterAdapter != null) {
            chapterAdapter.refreshData(detailBean );
        }
        if(event.isCurrentPage(detailBean , getPageTag())) {
            if(event.isSuccess()){
                selectedChapter = detailBean .getPayedChapter(selectedChapter);
                if(selectedChapter != null && !selectedChapter.needPay()) onChapterSelected(selectedChapter);
            }
            selectedChapter = null;
        }
    }

    /**
     * The chapter whose purchase is pending, or null. payChapter sets it; onChapterSelected and
     * onPayEvent clear it.
     */
    private ChapterBean selectedChapter;
    private void setupAdapter() {
        chapterAdapter = new ComicChapterAdapter(mRecyclerView, comicDetail, 1);
        chapterAdapter.setChapterId(historyChapterId);
        // The same handler serves a tap on any chapter row: a free chapter finishes the screen and
        // a paid one starts a purchase.
        chapterAdapter.setSelectListener((view, position, chapterBean, chapterNameBgState) -> {
            onChapterSelected(chapterBean);
            return true;
        });
    }

    private Dialog loadingDialog;
    /**
     * Without a detail it shows progress, fetches the detail and lets the empty layout retry the
     * fetch. With a detail it only hides the empty layout and scrolls to the history chapter.
     */
    private void refreshContent() {
        if (comicDetail == null) {
            mEmptyLayoutView.showProgress();
            mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
                @Override
                public void onRetry() {
                    loadChapters(null, true);
                }
                @Override
                public void onStateClick(int state) {

                }
            });
            loadChapters(null, true);
        } else {
            mEmptyLayoutView.dismiss();
            chapterAdapter.scrollToChapter();
        }
    }

    /**
     * chapterBean is the chapter to select again from the fresh detail, or null to only refresh
     * the list. refreshCurrentChapter scrolls to the history chapter after the load. The progress
     * shown depends on the case: the empty-layout spinner when there is no detail yet, a modal
     * loading dialog when a chapter is given, and nothing for a plain reload.
     */
    private void loadChapters(ChapterBean chapterBean, boolean refreshCurrentChapter) {
        // The API object is created on first use and then reused for every later load.
        if(apiRequest == null) {
            apiRequest = new ComicApi(this);
        }

        if (comicDetail == null) {
            mEmptyLayoutView.showProgress();
        } else if (chapterBean != null) {
            // The loading dialog is created once and shown again on later loads instead of being
            // rebuilt.
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.showLoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            } else if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        apiRequest.getComicDetail(objId, new ParserSubscriber<ComicDetailBean>(this) {
            @Override
            protected void onSuccess(ComicDetailBean bean, CodeMsgBean codeMsgBean) {
                mEmptyLayoutView.dismiss();
                comicDetail = bean;
                chapterAdapter.refreshData(bean);
                chapterAdapter.setChapterId(historyChapterId);
                setupToolbar(mToolbar,bean.mComic.comic_name);
                // onChapterSelected ignores null. A chapter that no longer needs payment finishes
                // the screen; one that still needs payment starts the purchase again.
                onChapterSelected(comicDetail.getNewChapter(chapterBean));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if(refreshCurrentChapter) chapterAdapter.scrollToChapter();
            }

            @Override
            protected void onError(ApiException e) {
                // The full-page error is used only while nothing has loaded; after that a toast
                // keeps the current list on screen.
                if (comicDetail == null) {
                    mEmptyLayoutView.showApiError(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
                // The loading dialog is dismissed on failure as well as on success, so it never
                // stays open.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void onChapterSelected(ChapterBean chapterBean) {
        if(chapterBean == null) return;
        // Clearing the pending chapter first leaves it set only when payChapter runs and sets it
        // again.
        selectedChapter = null;
        if(!chapterBean.needPay()) {
            Intent intent = new Intent();
            intent.putExtra("chapter", chapterBean);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            payChapter(chapterBean);
        }
    }

    /**
     * A direct purchase needs three things: the user is logged in, can afford the chapter and has
     * auto-buy on. Failing any of them, a PayMoBiDialog tagged with this page is shown so that its
     * later events can be matched back here. When the dialog appears, the detail is reloaded for
     * the chapter.
     */
    public void payChapter(ChapterBean chapterBean){
        if(isFinishing() || chapterBean == null || comicDetail == null) return;
        selectedChapter = chapterBean;
        if(!AccountHelper.isLoggedIn() || !PayUtils.canAffordChapter(comicDetail, chapterBean) || !PayUtils.isAutoBuyEnabled(comicDetail)) {
            PayMoBiDialog dialog = PayMoBiDialog.newInstance(comicDetail, chapterBean, getPageTag());
            dialog.show(getFragmentManager(), PayMoBiDialog.class.getSimpleName());
            dialog.setDialogCallback(new PageStateAdapter() {
                @Override
                public void onShow() {
                    super.onShow();
                    loadChapters(chapterBean, false);
                }
            });
            return;
        }

        // The buy is started with auto-buy on, the comic's current auto-buy status and the
        // computed chapter price. Its outcome comes back later through the event subscription.
        ChapterBuyManager.create(ChapterListActivity.this, comicDetail.mComic.comic_id, chapterBean.chapter_id, PayUtils.AUTO_BUY_ON,
                comicDetail.mComic.autobuy_status, PayUtils.chapterPrice(comicDetail, chapterBean)).startBuy();
    }



    @Override
    public String getPageName() {
        return "漫画章节选择页";
    }

}

/*
 * Shows a comic's chapter list on the detail screen and sends each chapter tap either into the
 * reader or into a purchase flow. The ComicDetailBean comes in through the arguments, is replaced
 * by loadDetail and changed in place by events. After reloads and several event updates it is
 * handed back to the host ComicDetailActivity. pendingChapter carries the tapped chapter across
 * the asynchronous steps (buy manager, pay dialog, login, reload) until a pay event, a reload or
 * the reader resolves it. The download listener registered in initData is removed again in
 * onDestroyView.
 */
package com.sina.anime.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.db.ChapterEntry;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.rxbus.EventStatus;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.ui.callback.PageStateAdapter;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.dao.callback.ChapterListener;
import com.sina.anime.widget.download.DownloadManager;
import com.sina.anime.widget.pay.ChapterBuyManager;
import com.sina.anime.widget.pay.PayUtils;
import com.sina.anime.ui.action.DialogFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class DetailChapterFragment extends BaseAndroidFragment implements DataView {
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public RecyclerView mRecyclerView;

    /**
     * Detail of the shown comic. A successful loadDetail replaces it wholesale, while bus events
     * and the download listener change it in place; several handlers return early while it is
     * null.
     */
    private ComicDetailBean comicDetail;

    private ComicChapterAdapter chapterAdapter;
    private ComicApi detailApi;
    /**
     * Created lazily by the first loadDetail that needs a visible spinner and reused after that;
     * onDestroyView dismisses it and drops the reference.
     */
    private Dialog loadingDialog;

    /**
     * The most recently tapped chapter whose read or purchase is still in flight. It is cleared
     * when the reader opens, when a pay event for this page is handled, when a reload fails, or
     * when a reload ends without a jump.
     */
    private ChapterBean pendingChapter;
    /**
     * Kept in a field so that onDestroyView can unregister exactly this instance from the
     * DownloadManager singleton.
     */
    private ChapterListener downloadListener;

    /**
     * Stores the detail under COMIC_DETAIL_BEAN, the same key that initData, onCreateView and
     * onSaveInstanceState use, so the bean has to be Serializable.
     */
    public static DetailChapterFragment newInstance(ComicDetailBean detail) {
        DetailChapterFragment fragment = new DetailChapterFragment();
        Bundle args = new Bundle();
        args.putSerializable("COMIC_DETAIL_BEAN", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Takes the bean written by onSaveInstanceState when there is one; a missing or null entry
        // leaves the field unchanged.
        if (savedInstanceState != null) {
            ComicDetailBean savedDetail = (ComicDetailBean) savedInstanceState.getSerializable("COMIC_DETAIL_BEAN");
            if (savedDetail != null) {
                comicDetail = savedDetail;
            }
        }
        return view;
    }

    /**
     * initAdapter must run before showChapterList, because showChapterList calls refreshData on
     * chapterAdapter.
     */
    @Override
    protected void initData() {
        comicDetail = (ComicDetailBean) getArguments().getSerializable("COMIC_DETAIL_BEAN");
        detailApi = new ComicApi(this);
        
        subscribeEvents();
        initAdapter();
        showChapterList(comicDetail);
        initDownloadListener();
    }

    /**
     * Every row tap goes through onChapterClick. The scroll listener re-evaluates the host's
     * fast-back icon on each scroll while the fragment is visible, through showEmpty and hasMore.
     */
    private void initAdapter() {
        chapterAdapter = new ComicChapterAdapter(mRecyclerView, comicDetail, 1);
        chapterAdapter.setSelectListener((view, position, chapter, extra) -> {
            onChapterClick(chapter);
            return true;
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isVisibleNow()) {
                    showEmpty();
                }
            }
        });
        mRecyclerView.setAdapter(chapterAdapter);
    }

    /**
     * One subscriber on the application-wide event stream checks the event type and handles each
     * kind in its own branch; the subscription is handed to add.
     */
    private void subscribeEvents() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(object -> {
            // A new reading-history record is stored on the comic, its chapter_id is passed to the
            // adapter, and the updated bean goes to the host; this only happens inside
            // ComicDetailActivity.
            if (object instanceof HistoryBean) {
                if (comicDetail == null || chapterAdapter == null) {
                    return;
                }
                if (getActivity() instanceof ComicDetailActivity) {
                    HistoryBean newHistory = (HistoryBean) object;
                    comicDetail.mComic.mHistoryBean = newHistory;
                    chapterAdapter.setChapterId(newHistory.chapter_id);
                    chapterAdapter.e();
                    ((ComicDetailActivity) getActivity()).setComicDetail(comicDetail);
                }
                return;
            }
            // Result codes 10001 and 10004 start a silent reload (no spinner, no jump), but only
            // when the event's message does not match this page's name.
            if (object instanceof EventResultCode) {
                EventResultCode happenCode = (EventResultCode) object;
                if (!happenCode.matchesMessage(((BaseActivity) getActivity()).getPageName2())) {
                    int code = happenCode.getCode();
                    if (code == 10001 || code == 10004) {
                        loadDetail(false, false);
                    }
                }
                return;
            }
            // Applies only when the event's subtitle equals this comic's id; isPrimary then
            // becomes the new isFavComic value.
            if (object instanceof EventSelection) {
                if (!(getActivity() instanceof ComicDetailActivity)) {
                    return;
                }
                EventSelection eventSelection = (EventSelection) object;
                if (eventSelection.isActive() && comicDetail != null) {
                    String comicId = eventSelection.getSubtitle();
                    if (comicDetail.mComic.comic_id.equals(comicId)) {
                        comicDetail.mComic.isFavComic = eventSelection.isPrimary();
                        ((ComicDetailActivity) getActivity()).setComicDetail(comicDetail);
                    }
                }
                return;
            }
            // Requires a BaseActivity host, because onPayEvent casts getActivity() to read the
            // page name.
            if (object instanceof EventPay && getActivity() instanceof BaseActivity) {
                onPayEvent((EventPay) object);
            } else if (object instanceof EventStatus) {
                if (comicDetail != null && getActivity() instanceof ComicDetailActivity) {
                    EventStatus eventStatus = (EventStatus) object;
                    int code = eventStatus.getCode();

                    // Only status code 2 makes the bean recheck its download state; other codes
                    // are ignored.
                    if (code == 2) {
                        comicDetail.checkDownload();
                        ((ComicDetailActivity) getActivity()).setComicDetail(comicDetail);
                    }
                }
            } else if (object instanceof EventPayMobi) {
                if (object == null) {
                    return;
                }
                EventPayMobi event = (EventPayMobi) object;
                BaseActivity activity = (BaseActivity) getActivity();
                // payStatus 3 for this page re-runs the tap stored in pendingChapter, so the
                // chapter the user tried to open resumes.
                if (event.payStatus == 3 && event.isCurrentPage(activity.getPageName2()) && pendingChapter != null) {
                    onChapterClick(pendingChapter);
                }
            }

        }));
    }

    /**
     * A successful payment is applied to the bean first, and the list is refreshed only if pay
     * reports a change. When the event belongs to this comic and page, a successful payment
     * reopens the chapter that getPayedChapter returns for pendingChapter.
     */
    public void onPayEvent(EventPay event) {
        if (comicDetail == null) {
            return;
        }
        //更新状态
        if (event.isSuccess()) {
            boolean changed = comicDetail.pay(event);
            if (changed && chapterAdapter != null) {
                chapterAdapter.refreshData(comicDetail);
            }
        }
        //跳转到阅读
        if (event.isCurrentPage(comicDetail, ((BaseActivity) getActivity()).getPageName2())) {
            if (event.isSuccess()) {
                //付费刷新
                onChapterClick(comicDetail.getPayedChapter(pendingChapter));
            }
            // This reset runs after onChapterClick, so a chapter that call stored again is dropped
            // as well, whether or not the payment succeeded.
            pendingChapter = null;
        }
    }

    /**
     * An empty chapter array shows status view 4 instead of the list.
     */
    private void showChapterList(ComicDetailBean comicDetail) {
        if (this.comicDetail == null) {
            return;
        }
        if (!comicDetail.mChapterArray.isEmpty()) {
            showContentView(mRecyclerView);
            chapterAdapter.refreshData(comicDetail);
        } else {
            showStatusView(4);
        }
    }

    /**
     * A retry from the status view reloads quietly, with no spinner and no jump into the reader.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadDetail(false, false);
    }

    /**
     * Taps are ignored when there is no live activity or the chapter is null. A paid chapter is
     * remembered and then bought directly or offered in the pay dialog; a free chapter opens the
     * reader right away. The same point log is uploaded after either branch.
     */
    public void onChapterClick(ChapterBean chapter) {
        if (getActivity() == null || getActivity().isFinishing() || chapter == null) {
            return;
        }
        if (chapter.needPay()) {
            pendingChapter = chapter;
            // A direct buy needs all three: a logged-in account, enough balance for this chapter,
            // and auto-buy enabled for the comic. Failing any one of them leads to the dialog.
            boolean canDirectBuy = AccountHelper.isLoggedIn()
                    && PayUtils.canAffordChapter(comicDetail, chapter)
                    && PayUtils.isAutoBuyEnabled(comicDetail);
            if (canDirectBuy) {
                BaseActivity activity = (BaseActivity) getActivity();
                // The manager receives AUTO_BUY_ON together with the comic's current
                // autobuy_status, and the price PayUtils computes for this chapter.
                ChapterBuyManager buyManager = ChapterBuyManager.create(activity, comicDetail.mComic.comic_id, chapter.chapter_id, PayUtils.AUTO_BUY_ON, comicDetail.mComic.autobuy_status, PayUtils.chapterPrice(comicDetail, chapter));
                buyManager.startBuy();
            } else {
                PayMoBiDialog dialog = PayMoBiDialog.newInstance(comicDetail, chapter, getPageSource());
                dialog.show(getActivity().getFragmentManager(), PayMoBiDialog.class.getSimpleName());
                // The dialog calls onShow only after a login started from it. The detail is then
                // reloaded with jumpToRead, so the click goes on with the account's paid state:
                // the reader opens, or the chapter is bought or offered again, now logged in.
                dialog.setDialogCallback(new PageStateAdapter() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        requestPayChapter(chapter);
                    }
                });
            }
        } else {
            ComicReaderActivity.startWithChapter(getActivity(), chapter.comic_id, chapter);
            pendingChapter = null;
        }

        PointLog.uploadComic(comicDetail.mComic.comic_id, new String[]{"99", "012", "001"});
    }

    /**
     * Reloads with jumpToRead true so onDetailLoaded continues the click with fresh data.
     * isNeedCheckVip stays false, so a chapter that still needs payment is offered again rather
     * than dropped.
     */
    private void requestPayChapter(ChapterBean chapter) {
        pendingChapter = chapter;
        loadDetail(true, false);
    }

    /**
     * Fetches the comic's detail again. jumpToRead resumes pendingChapter after the load, and
     * isNeedCheckVip then cancels that resume if the chapter still needs payment. Either flag
     * shows the shared loading dialog and turns errors into a toast; with both flags false the
     * reload is silent.
     */
    public void loadDetail(boolean jumpToRead, boolean isNeedCheckVip) {
        // Skipped without a live activity, because the dialog and the ParserSubscriber are both
        // built from it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (jumpToRead || isNeedCheckVip) {
            //需要显示
            if (loadingDialog == null) {
                loadingDialog = DialogFactory.showLoadingDialog(getActivity());
            }
            loadingDialog.show();
        }

        detailApi.getComicDetail(comicDetail.mComic.comic_id, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onDetailLoaded((ComicDetailBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException errBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (jumpToRead || isNeedCheckVip) {
                    ToastUtils.showToast(errBean.getMessage());
                }
                // A failed load abandons any pending tap, so a later pay event cannot reopen it.
                pendingChapter = null;
            }

            protected void onDetailLoaded(ComicDetailBean result, CodeMsgBean codeMsgBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                result.setDefaultDesc(true);
                hideStatusView();
                showContentView(mRecyclerView);
                // The new bean must be stored before showChapterList, which checks this field.
                comicDetail = result;
                if (getActivity() != null) {
                    ((ComicDetailActivity) getActivity()).setComicDetail(result);
                }
                showChapterList(comicDetail);

                // Without jumpToRead any pending chapter is discarded, so a background reload
                // never opens the reader by itself.
                if (!jumpToRead || pendingChapter == null) {
                    pendingChapter = null;
                    return;
                }

                // indexOf finds the tapped chapter in the new list through ChapterBean.equals. The
                // found element replaces the old object, so needPay reflects the latest server
                // data.
                int clickedIndex = result.mChapterArray.indexOf(pendingChapter);
                if (clickedIndex >= 0) {
                    pendingChapter = result.mChapterArray.get(clickedIndex);
                    if (isNeedCheckVip && pendingChapter.needPay()) {
                        //需要重新付费的点击直接中断
                        pendingChapter = null;
                        return;
                    }
                    // Calling onChapterClick again either opens the reader, if the chapter is now
                    // paid, or starts the buy flow again.
                    onChapterClick(pendingChapter);
                } else {
                    //可能已经被移除
                    pendingChapter = null;
                }
            }
        });
    }

    /**
     * Of all the callbacks, only markChapterPending has a body. It sets isDownloaded on the first
     * chapter whose chapter_id matches the entry, then pushes the bean to the adapter and to a
     * ComicDetailActivity host.
     */
    private void initDownloadListener() {
        downloadListener = new ChapterListener() {
            @Override
            public void markChapterPending(ChapterEntry entry) {
                List<ChapterBean> chapters = comicDetail.mChapterArray;
                if (!chapters.isEmpty()) {
                    for (ChapterBean chapter : chapters) {
                        if (chapter.chapter_id.equals(entry.getChapterId())) {
                            chapter.isDownloaded = true;
                            break;
                        }
                    }
                }
                if (chapterAdapter != null) {
                    chapterAdapter.refreshData(comicDetail);
                    if (getActivity() instanceof ComicDetailActivity) {
                        ((ComicDetailActivity) getActivity()).setComicDetail(comicDetail);
                    }
                }
            }

            @Override
            public void insertChapter(ChapterEntry entry) {

            }

            @Override
            public void saveChapter(ChapterEntry detailEntity) {

            }

            @Override
            public void deleteChapter(ChapterEntry detailEntity) {

            }

            @Override
            public void updateChapter(ChapterEntry entry) {
            }

            @Override
            public void deleteChapterById(String chapterId) {
            }

            @Override
            public void markChapterDownloaded(ChapterEntry entry) {
            }

            @Override
            public void updateChapterProgress(ChapterEntry entry, int downloadStatus) {
            }

            @Override
            public void queryChapter(String chapterId) {
            }
        };
        // Paired with removeChapterListener in onDestroyView, which must get this same instance.
        DownloadManager.getInstance().addChapterListener(downloadListener);
    }

    /**
     * Saves the current bean, including reloads and event changes, under the argument key so
     * onCreateView can restore it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("COMIC_DETAIL_BEAN", comicDetail);
    }

    /**
     * Unregisters the listener from the singleton and dismisses the spinner. Nulling the dialog
     * makes the next loadDetail create a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadManager.getInstance().removeChapterListener(downloadListener);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        ViewUtils.scrollToTop(mRecyclerView, chapterAdapter, isRefresh);
    }

    /**
     * Tells the host whether to show the fast-back icon. A linear manager needs findFirstVisibleItemPosition() of at least 3.
     * The grid rule needs it above 1 and (it-1)/3 of at least 2: for example 7 gives 6/3 = 2,
     * which is true, while 6 gives 5/3 = 1, which is false.
     */
    @Override
    public boolean hasMore() {
        // With no list or no layout manager yet, the fast-back icon stays hidden.
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            return false;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be tested first; otherwise
        // grids would fall into the linear rule.
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            int last = glm.findFirstVisibleItemPosition();
            return last > 1 && (last - 1) / 3 >= 2;
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            return llm.findFirstVisibleItemPosition() >= 3;
        }
        return false;
    }

    /**
     * Updates the host's fast-back icon from hasMore, tagged with this fragment's class; the host
     * is cast to ComicDetailActivity.
     */
    @Override
    public void showEmpty() {
        ((ComicDetailActivity) getActivity()).updateFastBackIcon(hasMore(), getClass());
    }

    /**
     * Adds comic_id and comic_type to the base statistics JSON. comic_type is "2" when
     * isKolComic() holds and "1" otherwise. A JSONException, such as base params that don't parse,
     * returns null.
     */
    @Override
    public String getStatParams() {
        try {
            JSONObject jsonObject = new JSONObject(super.getStatParams());
            if (comicDetail != null) {
                jsonObject.put("comic_id", comicDetail.mComic.comic_id);
                if (comicDetail != null && comicDetail.mComic != null) {
                    jsonObject.put("comic_type", comicDetail.mComic.isKolComic() ? "2" : "1");
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "漫画目录页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_detail_chapters;
    }
}

/*
 * Shows one news item followed by its paged comments in a pull-to-refresh list, with a tap-to-open
 * comment dialog. The item arrives in one of two ways. It can come as a serialized bean from
 * start(), or as a detail id, in which case loadDetail fetches and converts it first. Both paths
 * then build the adapter, request comment page 1 and subscribe to the app-wide event stream.
 * dataList is shared by every step: index 0 holds the item, index 1 an Integer placeholder once
 * comments load, and comments follow, so a size of 2 means no comments.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.info.InfoDetailBean;
import com.sina.anime.bean.info.InfoItemBean;
import com.sina.anime.bean.pic.PicCommentListBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.InfoFactory;
import com.sina.anime.ui.factory.InfoTitleFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.NewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 功能：咨询详情
 */
public class InfoDetailsActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.editText)
    TextView mEditText;

    /**
     * Comment input bar; initEditText hides it at start and the detail or comment response
     * handlers show it again.
     */
    @BindView(R.id.commentRootView)
    View mCommentView;

    /**
     * Created on the first tap and reused afterwards, so it keeps the newsId that was current when
     * it was built.
     */
    private CommentSendDialog commentDialog;

    private AssemblyRecyclerAdapter adapter;
    private List<Object> dataList = new ArrayList<>();
    private InfoItemBean infoItem;
    /**
     * Read from the INFO_DETAIL_ID extra and used only when no bean was passed.
     */
    private String detailId;
    /**
     * Sent with every detail, comment and dialog request; taken from the bean's news_id, or from
     * detailId when there is no bean.
     */
    private String newsId;

    private NewsApi detailRequest;
    private CommentApi commentRequest;

    private InfoTitleFactory titleFactory;

    /**
     * Page number the server last reported, starting at 1; onLoadMore asks for pageNum + 1, so
     * after page 2 arrives the next request is page 3.
     */
    private int pageNum = 1;

    /**
     * Passes the bean as a serializable extra under INFO_ITEM_BEAN, which initView reads back;
     * this path skips the detail request.
     */
    public static void start(Context activity, InfoItemBean itemBean) {
        Intent intent = new Intent(activity, InfoDetailsActivity.class);
        intent.putExtra("INFO_ITEM_BEAN", itemBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_info_details;
    }

    @Override
    protected void initViews() {
        initView();
    }

    @Override
    public String getPageName2() {
        return getClass().getSimpleName();
    }

    /**
     * Fetches the item by newsId when only an id was supplied; on success it runs the same setup
     * sequence as the bean path in initView.
     */
    private void loadDetail() {
        detailRequest.loadNewsDetail(newsId, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser info, CodeMsgBean codeMsg) {
                InfoDetailBean detailBean = (InfoDetailBean) info;
                handleDetail(detailBean, codeMsg);
            }

            protected void handleDetail(InfoDetailBean detailBean, CodeMsgBean codeMsg) {
                // A null body leaves the screen without a list, comments or event subscription.
                if (detailBean == null) return;
                infoItem = new InfoItemBean().parseDetail(detailBean);
                mCommentView.setVisibility(View.VISIBLE);

                if (infoItem == null) return;
                // The converted item becomes index 0 before the adapter is built around dataList.
                dataList.add(infoItem);
                if (dataList == null || dataList.isEmpty()) return;
                initRecyclerView();
                showEmptyView();
                // Comments are requested only once the item is in place, because page 1 rebuilds
                // the list as item, placeholder, comments.
                loadComments(1);
                registerRxBus();
            }

            @Override
            protected void onError(ApiException ae) {
                // Logs under the class simple name returned by getPageName2, then shows the server
                // message.
                AppLog.logError(getPageName2(),ae.getMessage());
                showErrorMessage(ae.getMessage());
            }
        });
    }

    /**
     * Events with code 10001 reload comment page 1, and code 10004 clears isFav on the current
     * item. Any EventResultCode then calls adapter.e() when the adapter exists; other event types
     * are ignored. The subscription goes through addDisposable.
     */
    private void registerRxBus() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {

            if (event instanceof EventResultCode) {
                EventResultCode resultCode = (EventResultCode) event;
                if (resultCode.getCode() == 10001) {
                    loadComments(1);
                } else {
                    if(resultCode.getCode() == 10004){
                        if (infoItem != null){
                            infoItem.isFav = false;
                        }
                    }
                }
                if (adapter != null){
                    adapter.e();
                }
            }
        }));
    }

    /**
     * Registers three item factories on one adapter over dataList; AutoCommentFactory receives
     * newsId, so newsId must be set before this runs. Pull-to-refresh reloads page 1, while
     * load-more starts disabled until a non-empty comment page arrives.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new AssemblyRecyclerAdapter(dataList);
        // onSelect and onDelete both go through setHiddenState and differ only in whether the like
        // count is raised; onSelectWithExtra just toasts its extra text.
        adapter.a(new InfoFactory(this).setDetailsEnabled(false).setActionListener(new OnTrackListener() {
            @Override
            public void onSelect(String id, int position) {
                setHiddenState(true);
            }

            @Override
            public void onSelectWithExtra(String id, String extra, int position) {
                ToastUtils.showToast(extra);
            }

            @Override
            public void onDelete(String id, int position) {
                setHiddenState(false);
            }

            @Override
            public void onReport(String id, int position) {

            }
        }));

        titleFactory = new InfoTitleFactory();
        adapter.a(titleFactory);
        adapter.a(new AutoCommentFactory(1,
                newsId,
                "",
                commentRequest));

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadComments(1);
            }

            @Override
            public void onLoadMore() {
                loadComments(pageNum + 1);
            }
        });
    }

    /**
     * Acts only when the first entry is the item bean: it sets isFav to true and, when isPackUp is
     * true, raises zan_numInt by one (12 becomes 13). The list is then passed to adapter.a
     * whenever it is non-empty.
     */
    private void setHiddenState(boolean isPackUp) {
        if (!dataList.isEmpty() && dataList.size() > 0) {
            Object objBean = dataList.get(0);
            if (objBean instanceof InfoItemBean) {
                InfoItemBean infoItemBean = (InfoItemBean) objBean;
                infoItemBean.isFav = true;
                if (isPackUp){
                    infoItemBean.zan_numInt =  infoItemBean.zan_numInt + 1;
                }
            }
            if (adapter != null) adapter.a(dataList);
        }
    }

    /**
     * Requests one comment page; page 1 replaces everything after the item and later pages append.
     * The callback captures page, so refresh or load-more completion matches the request that
     * caused it.
     */
    private void loadComments(final int page) {
        detailRequest.loadNewsComments(newsId, page, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser data, CodeMsgBean codeMsg) {
                PicCommentListBean comments = (PicCommentListBean) data;
                handleComments(comments, codeMsg);
            }

            protected void handleComments(PicCommentListBean comments, CodeMsgBean codeMsg) {
                mCommentView.setVisibility(View.VISIBLE);
                // A null body ends this request's spinner and turns off load-more; if the list
                // holds only the item and placeholder, the empty state is shown.
                if (comments == null) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    if (dataList.size() == 2) {
                        titleFactory.setShowEmpty(true);
                        adapter.e();
                    }
                    return;
                }

                hideEmptyView();
                mRecyclerView.setLoadingMoreEnabled(true);
                List<Object> commentList = comments.commentList;
                // Empty page: nothing more to load. On page 1 the list is reset to the item and
                // placeholder, so repeated refreshes never stack it and old comments are dropped.
                if (commentList == null || commentList.isEmpty()) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                    if (page == 1) {
                        dataList.clear();
                        dataList.add(infoItem);
                        dataList.add(1);
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                } else {
                    // On refresh the list is rebuilt before appending, so page 1 with 10 comments
                    // gives a size of 12.
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                        dataList.clear();
                        dataList.add(infoItem);
                        dataList.add(1);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    dataList.addAll(comments.commentList);
                    // No more pages once page_num reaches page_total, for example page 3 of 3.
                    mRecyclerView.setNoMore(comments.page_num >= comments.page_total);
                }

                // A size of 2 or less means there are no comment entries, so the empty hint is
                // shown.
                titleFactory.setShowEmpty(dataList.size() <= 2);
                adapter.a(dataList);
                // Stored only on success, so a failed load-more retries the same next page.
                pageNum = comments.page_num;
            }

            @Override
            protected void onError(ApiException ae) {
                // With at most the item in the list, nothing else is on screen and the full error
                // view takes over; otherwise the existing content stays and only a toast appears.
                if (dataList.size() <= 1) {
                    showErrorView(ae);
                } else {
                    ToastUtils.showToast(ae.getMessage());
                    if (page == 1) {
                        if (dataList.size() == 2) {
                            titleFactory.setShowEmpty(true);
                            adapter.e();
                        }
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadComments(1);
    }

    /**
     * The bean path takes priority over the id path; with neither extra present, nothing is loaded
     * and only the toolbar and input bar are set up.
     */
    private void initView() {
        initToolbar(mToolbar, "资讯详情");

        infoItem = (InfoItemBean) getIntent().getSerializableExtra("INFO_ITEM_BEAN");
        detailId = getIntent().getStringExtra("INFO_DETAIL_ID");

        detailRequest = new NewsApi(this);
        commentRequest = new CommentApi(this);

        if (infoItem != null) {
            newsId = infoItem.news_id;
            dataList.add(infoItem);
            if (dataList != null && !dataList.isEmpty()) {
                initRecyclerView();
                showEmptyView();
                loadComments(1);
                registerRxBus();
            }
        } else if (!UrlTextUtils.isBlankValue(detailId)) {
            newsId = detailId;
            mCommentView.setVisibility(View.GONE);
            loadDetail();
        }
        // Runs last on both paths and hides the comment bar until a response handler shows it
        // again.
        initEditText();
    }

    //添加点击输入框事件
    private void initEditText() {
        mCommentView.setVisibility(View.GONE);
        // Not focusable, so a tap fires the click listener and opens the dialog instead of a
        // keyboard.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> {
            // A true result from tryAcquire drops this tap.
            if (ClickThrottleUtils.tryAcquire()){
                return;
            }
            if (commentDialog == null){
                commentDialog = CommentSendDialog.newInstance(1,newsId, null);
            }
            commentDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
    }

    /**
     * Empties the shared list and resets the ids to empty strings after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataList != null) dataList.clear();
        if (infoItem != null) infoItem = null;
        if (!UrlTextUtils.isBlankValue(detailId)) {
            detailId = "";
        }
        if (!UrlTextUtils.isBlankValue(newsId)) {
            newsId = "";
        }
    }

    /**
     * Returns a fixed title, unlike getPageName2, which returns the class name used as the log
     * tag.
     */
    @Override
    public String getPageName() {
        return "咨询详情";
    }
}

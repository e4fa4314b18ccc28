/*
 * Shows one picture's details with the first page of its comments, and lets the user comment,
 * reply and report. start passes the picture id to initViews, which rejects a blank id, builds the
 * list, subscribes to the app-wide event stream and requests the details. A successful details
 * load stores picDetails and then loads comments, and each comment result rebuilds dataList as top
 * bean, comment list bean and, when there is a bottom list, picDetails itself. Event, report and
 * comment callbacks check picDetails before using it, and the event handler expects the comment
 * list bean at index 1 of dataList. Pull-to-refresh, the empty-view retry and some result-code
 * events all re-run loadPicDetails.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.pic.PicCommentListBean;
import com.sina.anime.bean.pic.PicDetailsBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.CommentReportHelper;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.PicBottomFactory;
import com.sina.anime.ui.factory.PicDetailTopFactory;
import com.sina.anime.ui.factory.PicMiddleFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.PicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class PictureDetailsActivity extends BaseAndroidActivity {
    /**
     * The id travels under the "INTENT_ID" extra, which initViews reads back with the same key.
     */
    public static void start(Context context, String picId) {
        Intent intent = new Intent(context, PictureDetailsActivity.class);
        intent.putExtra("INTENT_ID", picId);
        context.startActivity(intent);
    }

    @Override
    public String getPageName2() {
        // Returns the class's simple name; the result-code event check in registerRxBus compares
        // against this value.
        return getClass().getSimpleName();
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.editText)
    TextView mEditText;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.commentRootView)
    View mCommentView;
    @BindView(R.id.viewCommentBg)
    View mViewCommentBg;
    @BindView(R.id.btnReport)
    ImageView mBtnReport;

    private AssemblyRecyclerAdapter adapter;//详情页列表适配器

    private PicApi detailApi;
    private CommentApi commentApi;

    /**
     * Adapter rows rebuilt by loadComments: index 0 is the top bean, index 1 the comment list
     * bean, and index 2 appears only when picDetails has a non-empty bottom list.
     */
    private List<Object> dataList = new ArrayList<>();

    private String picId;
    private String authorId;
    /**
     * Stays null until a details load succeeds for an author who is not shielded; a later failed
     * refresh keeps the previous value.
     */
    private PicDetailsBean picDetails;
    /**
     * Set from the last comment page: true when page_num is below page_total, so page 1 of 3 gives
     * true and page 3 of 3 gives false.
     */
    private boolean hasMoreComments;

    //评论输入框
    private CommentSendDialog commentDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_pic_details;
    }

    @Override
    protected void initViews() {
        picId = getIntent().getStringExtra("INTENT_ID");
        // A blank id shows a toast and finishes before any API, view or subscription setup
        // happens.
        if (UrlTextUtils.isBlankValue(picId)) {
            ToastUtils.showToastRes(R.string.empty_id);
            finish();
            return;
        }
        detailApi = new PicApi(this);
        commentApi = new CommentApi(this);

        initToolbar(mToolbar, getString(R.string.pic_detail));
        initRecyclerView();
        registerRxBus();
        // The empty view covers the list while the first request runs; handlePicDetails or onError
        // then replaces it.
        showEmptyView();
        loadPicDetails(picId);
        initCommentInput();
    }

    private void registerRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // A state-2 selection event titled with HomeActivity's simple name copies its
                // checked flag into the author-follow flag of the top bean.
                if (obj instanceof EventSelection) {
                    EventSelection result = (EventSelection) obj;
                    if (result.getState() == 2) {
                        if (result.getTitle().equals(HomeActivity.class.getSimpleName())) {
                            if (picDetails != null && adapter != null) {
                                picDetails.mPreviewTopBean.is_fav_author = ((EventSelection) obj).isChecked();
                                adapter.e();
                            }
                        }
                    }
                } else if (obj instanceof EventResultCode) {
                    // A result-code event reloads the details whenever matchesMessage returns
                    // false for this page name.
                    if (!((EventResultCode) obj).matchesMessage(getPageName2())) {
                        loadPicDetails(picId);
                    }
                } else if (obj instanceof EventComment) {
                    if (adapter != null && picDetails != null) {
                        EventComment event = (EventComment) obj;
                        // Only comment events for target type 2 and this picId are handled; the
                        // same type 2 is used when loading comments and when opening the send
                        // dialog.
                        if (event.matches(2, picId, null)) {
                            if (event.isTopLevel()) {
                                // For a top-level event, reply type 1 reloads the first comment
                                // page, and any other reply type is merged into the comment list
                                // at index 1 through addReplyTo.
                                if (event.getReplyType() == 1) {
                                    loadComments(picDetails.mPreviewTopBean.id);
                                } else {
                                    if (dataList.size() > 1 && dataList.get(1) instanceof BaseCommentListBean) {
                                        if (event.addReplyTo(((BaseCommentListBean) dataList.get(1)).commentList)) {
                                            adapter.e();
                                        }
                                    }
                                }
                            } else {
                                // A non-top-level event with reply type 1 removes an entry; if
                                // fewer than 3 comments remain and more pages exist, the first
                                // page is reloaded to refill the list.
                                if (event.getReplyType() == 1) {
                                    if (dataList.get(1) instanceof BaseCommentListBean) {
                                        // This local shadows the field and holds the inner comment
                                        // list, not the adapter rows.
                                        List<Object> dataList = ((BaseCommentListBean) PictureDetailsActivity.this.dataList.get(1)).commentList;
                                        if (event.removeFrom(dataList)) {
                                            if (dataList.size() < 3 && hasMoreComments) {
                                                loadComments(picDetails.mPreviewTopBean.id);
                                            }
                                            adapter.e();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }));
    }

    @OnClick({R.id.btnReport})
    public void onClick(View view) {
        // A true result from tryAcquire drops the click.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }

        // Reporting waits for loaded details and sends the picture id, its weibo content, the type
        // "picture" and the author id.
        if (picDetails != null)
            CommentReportHelper.reportComment(this, picDetails.mPreviewTopBean.id, picDetails.mPreviewTopBean.weibo_content, "picture"
                    ,picDetails.mPreviewTopBean.author_id);
    }

    private void initCommentInput() {
        // The comment bar stays hidden until handlePicDetails shows it, and the text view is made
        // unfocusable so a tap opens the send dialog instead of a keyboard.
        mCommentView.setVisibility(View.GONE);
        mViewCommentBg.setVisibility(View.VISIBLE);
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(view -> {
            if(ClickThrottleUtils.tryAcquire()){
                return;
            }

            // The dialog is built once for a new top-level comment and reused on later taps.
            if(commentDialog == null){
                commentDialog = CommentSendDialog.newInstance(2, picId, null);
            }
            commentDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same list object that loadComments later rebuilds, and the top,
        // middle and bottom factories are added in that order.
        adapter = new AssemblyRecyclerAdapter(dataList);
        adapter.a(new PicDetailTopFactory());
        PicMiddleFactory middleFactory = new PicMiddleFactory();
        middleFactory.setTargetId(picId);
        // Retry reloads only the comments; a state click with state 1 asks AccountHelper to open
        // login if needed.
        middleFactory.setRetryListener(new EmptyLayoutView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadComments(picDetails.mPreviewTopBean.id);
            }

            @Override
            public void onStateClick(int state) {
                if (state == 1) {
                    AccountHelper.launchLoginIfNeeded(PictureDetailsActivity.this);
                }
            }
        });
        // Every comment tap builds a fresh dialog with the tapped comment set as the reply target.
        middleFactory.setCommentClickListener((BaseCommentItemBean bean) -> {
            if (commentDialog != null) {
                commentDialog = null;
            }
            commentDialog = CommentSendDialog.newInstance(2, picId, null);
            commentDialog.setReplyTarget(bean);
            commentDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
        adapter.a(middleFactory);
        PicBottomFactory bottomFactory = new PicBottomFactory();
        adapter.a(bottomFactory);
        mRecyclerView.setAdapter(adapter);
        // Pulling down reloads the whole details page; load-more stays off, so only the first page
        // of comments is ever fetched here.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPicDetails(picId);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }


    /**
     * 加载图片详情
     */
    private void loadPicDetails(String id) {
        detailApi.loadPicDetails(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePicDetails((PicDetailsBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                // Both result paths call refreshComplete so that a pull-to-refresh indicator ends.
                mRecyclerView.refreshComplete();
                // With nothing loaded yet the error view is shown; otherwise a toast appears and
                // the content already shown stays.
                if (picDetails == null) {
                    showErrorView(e);
                    mViewCommentBg.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(e.getMessage());
                    hideEmptyView();
                    mViewCommentBg.setVisibility(View.GONE);
                }
            }

            protected void handlePicDetails(PicDetailsBean loadedDetails, CodeMsgBean codeMsg) {
                mRecyclerView.refreshComplete();
                if (loadedDetails != null) {
                    // A shielded author gets an empty message, and neither picDetails nor the
                    // comments are updated.
                    if (loadedDetails.isAuthorShield) {
                        showEmptyMessage(getString(R.string.empty_topic));
                    } else {
                        hideEmptyView();
                        mViewCommentBg.setVisibility(View.GONE);
                        mBtnReport.setVisibility(View.VISIBLE);
                        // picDetails must be assigned before loadComments, since both comment
                        // callbacks read it to rebuild the rows.
                        picDetails = loadedDetails;
                        authorId = picDetails.mPreviewTopBean.author_id;

                        loadComments(picDetails.mPreviewTopBean.id);
                        mCommentView.setVisibility(View.VISIBLE);
                        mViewCommentBg.setVisibility(View.GONE);
                    }
                } else {
                    showDefaultError();
                    mViewCommentBg.setVisibility(View.VISIBLE);
                }
            }
        }, id);
    }

    /**
     * 加载评论
     */
    private void loadComments(String id) {
        // Requests comments for type 2 and this id, with an empty string argument, page 1 and a
        // page size of 10.
        commentApi.getCommentList(2, id, "", 1, 10, new ParserSubscriber(PictureDetailsActivity.this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleComments((BaseCommentListBean) parser, codeMsgBean);
            }

            protected void handleComments(BaseCommentListBean commentList, CodeMsgBean codeMsg) {
                if (commentList != null) {
                    // The rows are rebuilt from scratch each time, so repeated loads do not stack
                    // duplicates; a null list bean leaves the rows unchanged.
                    dataList.clear();
                    dataList.add(picDetails.mPreviewTopBean);
                    dataList.add(commentList);
                    if (picDetails.mPreviewBottomList != null && !picDetails.mPreviewBottomList.isEmpty()) {
                        dataList.add(picDetails);
                    }
                    adapter.a(dataList);
                    hasMoreComments = commentList.page_num < commentList.page_total;
                }
            }

            @Override
            protected void onError(ApiException e) {
                // On failure a PicCommentListBean flagged with isPicCommentError takes the comment
                // slot, so the top and bottom rows still show.
                dataList.clear();
                dataList.add(picDetails.mPreviewTopBean);
                PicCommentListBean bean = new PicCommentListBean();
                bean.isPicCommentError = true;
                dataList.add(bean);
                if (picDetails.mPreviewBottomList != null && !picDetails.mPreviewBottomList.isEmpty()) {
                    dataList.add(picDetails);
                }
                adapter.a(dataList);
            }
        });
    }

    /**
     * Returns the API created in initViews, which stays null when initViews ends early on a blank
     * id.
     */
    public CommentApi getCommentApi() {
        if (commentApi != null) {
            return commentApi;
        }
        return null;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The base retry runs first, and then the details are requested again.
        loadPicDetails(picId);
    }

    @Override
    public String getPageName() {
        return "看图详情页";
    }
}

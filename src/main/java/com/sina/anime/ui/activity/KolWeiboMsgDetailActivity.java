/*
 * Shows one weibo post with its comments and lets the reader like it, comment on it, report it and
 * follow its author. initViews hides the footer and header controls, then loadDetail fetches the
 * post, rebuilds dataList with the post and a comment-title marker, and chains into
 * loadComments(1); later pages are appended through load-more. The fields weibo, dataList and
 * pageNum are shared by every callback. Like results come back through zanCallback into settleZan,
 * and RxBus events reload comments, sync the follow state or reload the whole detail.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.CommentReportHelper;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.InfoTitleFactory;
import com.sina.anime.ui.factory.KolWeiboMsgDetailFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.KolNewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * Description:大V微博详情页：微博本身（作者、正文、图片、作品），下面是它的评论（资讯评论，type 1）；
 * 底部输入框写评论，浮层点赞，标题栏关注作者。
 */
public class KolWeiboMsgDetailActivity extends BaseAndroidActivity {
    Toolbar mToolbar;
    XRecyclerView mRecyclerView;
    FavView mFavView;
    TextView mEditText;
    TextView mToolbarTitle;
    View mCommentView;
    View mViewCommentBg;
    ImageView mBtnReport;
    LinearLayout mFloating;
    TextView tvZan;

    private String newsId;
    private KolWeiBoMsgBean weibo;
    private KolNewsApi kolApi;
    private CommentApi commentApi;
    private KolWeiboMsgDetailFactory detailFactory;
    private InfoTitleFactory titleFactory;
    private AssemblyRecyclerAdapter adapter;
    /** Row 0 the weibo, row 1 the Integer 1 comment title, then the comments. */
    private final List<Object> dataList = new ArrayList<>();
    /**
     * Page number last reported by the server; onLoadMore requests pageNum + 1.
     */
    private int pageNum = 1;
    /**
     * Created lazily on the first tap of the input bar and reused for top-level comments; reply
     * dialogs opened from comment rows are built fresh each time.
     */
    private CommentSendDialog commentDialog;

    /**
     * Passes the id under "news_id", the same key initViews reads back.
     */
    public static void start(Context context, String newsId) {
        Intent intent = new Intent(context, KolWeiboMsgDetailActivity.class);
        intent.putExtra("news_id", newsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_kol_weibo_msg_detail;
    }

    @Override
    public String getPageName() {
        return "微博详情页";
    }

    @Override
    public String getPageName2() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initViews() {
        // newsId keys every request and action here: detail, comment list, comment dialogs, report
        // and RxBus event matching.
        newsId = getIntent().getStringExtra("news_id");
        kolApi = new KolNewsApi(this);
        commentApi = new CommentApi(this);
        initToolbar(mToolbar, "");
        mToolbarTitle.setText(R.string.kol_weibo_detail);
        // Follow, report, floating like button and input bar stay hidden until loadDetail
        // succeeds; the placeholder comment background is shown in their place.
        mFavView.setVisibility(View.GONE);
        mBtnReport.setVisibility(View.GONE);
        mFloating.setVisibility(View.GONE);
        mCommentView.setVisibility(View.GONE);
        mViewCommentBg.setVisibility(View.VISIBLE);
        initRecyclerView();
        initInput();
        registerRxBus();
        // Empty view covers the screen before the first request; onRetry calls loadDetail again
        // from it.
        showEmptyView();
        loadDetail();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AssemblyRecyclerAdapter(dataList);
        // zanCallback is handed to the detail row so like results from performZan come back to
        // settleZan here.
        detailFactory = new KolWeiboMsgDetailFactory().setCallbacks(kolApi, zanCallback);
        adapter.addItemFactory(detailFactory);
        titleFactory = new InfoTitleFactory();
        adapter.addItemFactory(titleFactory);
        // Comment rows use type 1 with this newsId; tapping one opens a new dialog whose reply
        // target is that comment.
        adapter.addItemFactory(new AutoCommentFactory(1, newsId, "", commentApi).setCommentClickListener(bean -> {
            CommentSendDialog dialog = CommentSendDialog.newInstance(1, newsId, null);
            dialog.setReplyTarget(bean);
            dialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        }));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more stays off until the first comment page arrives; loadComments turns it on.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the post, whose success handler then reloads comment
                // page 1.
                loadDetail();
            }

            @Override
            public void onLoadMore() {
                loadComments(pageNum + 1);
            }
        });
    }

    private void initInput() {
        // The input bar takes no focus, so a tap opens the send dialog instead of a keyboard.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(v -> {
            // Leaves the click unhandled whenever tryAcquire returns true.
            if (ClickThrottleUtils.tryAcquire()) return;
            if (commentDialog == null) {
                commentDialog = CommentSendDialog.newInstance(1, newsId, null);
            }
            // Clears any reply target so this dialog always posts a top-level comment.
            commentDialog.setReplyTarget(null);
            commentDialog.show(getFragmentManager(), CommentSendDialog.class.getSimpleName());
        });
        tvZan.setOnClickListener(v -> detailFactory.performZan());
        mBtnReport.setOnClickListener(v -> {
            // Reporting needs a loaded post; the author id falls back to an empty string when the
            // post has no user.
            if (ClickThrottleUtils.tryAcquire() || weibo == null) return;
            CommentReportHelper.reportComment(this, newsId, weibo.news_content, "weibo",
                    weibo.userBean == null ? "" : weibo.userBean.user_id);
        });
    }

    private void registerRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if (event instanceof EventComment) {
                // Only comment events matching type 1 and this newsId reload the first comment
                // page.
                if (((EventComment) event).matches(1, newsId, null)) {
                    loadComments(1);
                }
            } else if (event instanceof EventSelection) {
                EventSelection selection = (EventSelection) event;
                // A state-2 event whose subtitle equals the author id mirrors the new follow state
                // into the bean, the title-bar view and the detail row.
                if (selection.getState() == 2 && weibo != null && weibo.userBean != null
                        && weibo.userBean.user_id != null && weibo.userBean.user_id.equals(selection.getSubtitle())) {
                    weibo.userBean.isFaved = selection.isChecked();
                    mFavView.setState(selection.isChecked());
                    detailFactory.setFavState(selection.isChecked());
                }
            } else if (event instanceof EventResultCode) {
                // Any EventResultCode reloads the whole detail.
                loadDetail();
            }
        }));
    }

    /** Like results for the weibo (see PraiseHelper.praiseWeibo). */
    private final OnTrackListener zanCallback = new OnTrackListener() {
        @Override
        public void onSelect(String id, int position) {
            settleZan(true, true);
        }

        @Override
        public void onReport(String id, int position) {
            settleZan(false, true);
        }

        @Override
        public void onSelectWithExtra(String id, String extra, int position) {
            if (weibo != null) weibo.isRequest = false;
            ToastUtils.showToast(extra);
        }

        @Override
        public void onDelete(String id, int position) {
            if (weibo != null) settleZan(!weibo.isZaned, false);
        }
    };

    private void settleZan(boolean zaned, boolean changed) {
        if (weibo == null) return;
        weibo.isRequest = false;
        // The count moves only when the state actually changes: unliked with 5 likes,
        // settleZan(true, true) gives 6, and a repeated call leaves 6. Math.max keeps it
        // non-negative, so unliking at 0 stays 0.
        if (changed && weibo.isZaned != zaned) {
            weibo.news_zan_num = Math.max(0, weibo.news_zan_num + (zaned ? 1 : -1));
        }
        weibo.isZaned = zaned;
        bindZan();
        adapter.notifyDataSetChanged();
        // Announces the new like state for this newsId on the RxBus as an EventConfig of type 4,
        // level 3.
        WeiBoAnimeApplication.instance.getRxBus().post(new EventConfig()
                .setType(4).setLevel(3).setTag(newsId).setEnabled(zaned));
    }

    private void bindZan() {
        // Shows the count when above zero, otherwise the kol_zan text.
        tvZan.setText(weibo.news_zan_num > 0 ? String.valueOf(weibo.news_zan_num) : getString(R.string.kol_zan));
        tvZan.setCompoundDrawablesWithIntrinsicBounds(weibo.isZaned ? R.mipmap.ic_info_liked : R.mipmap.ic_info_like, 0, 0, 0);
    }

    private void loadDetail() {
        kolApi.getNewsDetail(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                // The pull indicator is stopped on both success and error.
                mRecyclerView.refreshComplete();
                weibo = (KolWeiBoMsgBean) parser;
                hideEmptyView();
                mViewCommentBg.setVisibility(View.GONE);
                mCommentView.setVisibility(View.VISIBLE);
                mBtnReport.setVisibility(View.VISIBLE);
                mFloating.setVisibility(View.VISIBLE);
                bindZan();
                bindAuthor();
                // The list is rebuilt as the post at row 0 and the Integer 1 title marker at row
                // 1; the empty hint shows until comments arrive.
                dataList.clear();
                dataList.add(weibo);
                dataList.add(1);
                titleFactory.setShowEmpty(true);
                adapter.notifyDataSetChanged();
                // Comments load only after the post, so the two header rows exist before
                // loadComments trims back to them.
                loadComments(1);
            }

            @Override
            protected void onError(ApiException e) {
                mRecyclerView.refreshComplete();
                // The full error view appears only when no post has loaded yet; otherwise a toast
                // keeps the current content on screen.
                if (weibo == null) {
                    showErrorView(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }, newsId);
    }

    private void bindAuthor() {
        boolean mine = weibo.userBean == null || (AccountHelper.isLoggedIn()
                && weibo.userBean.user_id != null && weibo.userBean.user_id.equals(AccountHelper.getUserId()));
        if (mine) {
            mFavView.setVisibility(View.GONE);
        } else {
            mFavView.setVisibility(View.VISIBLE);
            mFavView.setData(this, getPageName2(), 2, weibo.userBean.user_id);
            mFavView.setState(weibo.userBean.isFaved);
        }
    }

    private void loadComments(final int page) {
        commentApi.getCommentList(1, newsId, "", page, 20, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                BaseCommentListBean comments = (BaseCommentListBean) parser;
                // Page 1 trims the list back to the two header rows so fresh comments replace old
                // ones; later pages append and end the load-more state.
                if (page == 1) {
                    while (dataList.size() > 2) dataList.remove(dataList.size() - 1);
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                dataList.addAll(comments.commentList);
                // Keeps the server's page number so the next load-more asks for the following
                // page.
                pageNum = comments.page_num;
                // The title row shows its empty hint when only the two header rows remain.
                titleFactory.setShowEmpty(dataList.size() <= 2);
                mRecyclerView.setLoadingMoreEnabled(true);
                // Paging stops once page_num reaches page_total; for example page 2 of 2 sets
                // no-more.
                mRecyclerView.setNoMore(comments.page_num >= comments.page_total);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(ApiException e) {
                // loadMoreComplete runs on any failed page, including page 1.
                mRecyclerView.loadMoreComplete();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void onRetry() {
        // Retrying from the error or empty view reissues the detail request, which then reloads
        // comments.
        super.onRetry();
        loadDetail();
    }
}

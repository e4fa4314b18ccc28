/*
 * Shows the comment section of a comic detail page: an optional header built from the comic's head
 * data, followed by pages of type-3 comments for this comic, ten per request. loadComments fetches
 * a page, and onCommentsLoaded merges it into the shared comments list. showComments then chooses
 * between the header's empty or title state and the list with load-more. Comment events from the
 * application stream edit that list in place or reload page one, and taps open one reused
 * CommentSendDialog.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.callback.OnCommentClickListener;
import com.sina.anime.ui.dialog.comment.CommentSendDialog;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.ComicCommentsHeaderFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class DetailCommentsFragment extends BaseAndroidFragment implements DataView {
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public XRecyclerView mXRecyclerView;

    private AssemblyRecyclerAdapter commentAdapter;
    /**
     * Passed to the adapter's constructor; page loads and comment events all change this same list
     * instance.
     */
    private List<Object> comments = new ArrayList<>();
    /**
     * Created on the first tap and reused for every later one.
     */
    private CommentSendDialog sendDialog;
    /**
     * The page number the server reported last; load-more asks for the page after it.
     */
    private int pageNum = 1;

    private String comicId;
    private ComicHeadBean comicHead;

    private CommentApi commentApi;
    private TopicApi autoCommentApi;
    private ComicCommentsHeaderFactory headerFactory;

    public static DetailCommentsFragment newInstance(String comicId, String comicCover, ComicHeadBean comicHeadBean) {
        DetailCommentsFragment fragment = new DetailCommentsFragment();
        Bundle args = new Bundle();
        args.putString("COMIC_ID", comicId);
        args.putString("COMIC_COVER", comicCover);
        args.putSerializable("COMIC_HEAD_BEAN", comicHeadBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * initCommentList must run first, because loadComments uses headerFactory, commentAdapter and
     * comicId, which are all set there.
     */
    @Override
    protected void initData() {
        commentApi = new CommentApi(this);
        autoCommentApi = new TopicApi(this);
        initCommentList();
        loadComments(pageNum);
    }

    private void initCommentList() {
        comicId = getArguments().getString("COMIC_ID");
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("COMIC_HEAD_BEAN");
            if (serializable instanceof ComicHeadBean) {
                comicHead = (ComicHeadBean) serializable;
            }
        }
        // Pull-to-refresh stays off and load-more starts off; showComments turns load-more on only
        // after comments exist.
        mXRecyclerView.setHasFixedSize(false);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());

        commentAdapter = new AssemblyRecyclerAdapter(comments);
        headerFactory = new ComicCommentsHeaderFactory();
        // A tap on the header opens a new, non-reply comment with the detail_riup click type.
        headerFactory.setCommentClickListener(() -> {
            showSendDialog(null, "detail_riup");
        });
        headerFactory.setRetryListener(this);
        if (comicHead != null) {
            commentAdapter.a(headerFactory, comicHead);
        }

        commentAdapter.a(new AutoCommentFactory(3, comicId, null, commentApi).setCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(BaseCommentItemBean commentItemBean) {
                showSendDialog(commentItemBean, null);
            }
        }));
        mXRecyclerView.setAdapter(commentAdapter);
        // onRefresh reloads page one, and onLoadMore asks for pageNum + 1.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadComments(1);
            }

            @Override
            public void onLoadMore() {
                loadComments(pageNum + 1);
            }
        });
        subscribeEvents();
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updates the fast-back icon on each scroll, but only while the fragment is
                // visible.
                if (isVisibleNow()) {
                    showEmpty();
                }
            }
        });
    }

    private void subscribeEvents() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventResultCode && commentAdapter != null) {
                commentAdapter.e();
            } else if (o instanceof EventComment && commentAdapter != null) {
                EventComment commentEvent = (EventComment) o;

                int commentType = 3;
                String sourceId = comicId;
                // Handles only events for comment type 3 and this comic's id. If isTopLevel()
                // holds and addReplyTo accepts the event, the list is just redrawn; otherwise
                // reply type 1 reloads page one. For other events, reply type 1 with a successful
                // removeFrom redraws through showComments in auto-load mode.
                if (commentEvent.matches(commentType, sourceId, null)) {
                    if (commentEvent.isTopLevel()) {
                        if (commentEvent.addReplyTo(comments)) {
                            commentAdapter.e();
                        } else if (commentEvent.getReplyType() == 1) {
                            loadComments(1);
                        }
                    } else if (commentEvent.getReplyType() == 1 && commentEvent.removeFrom(comments)) {
                        showComments(null, true);
                    }
                }
            }
        }));
    }

    private void loadComments(int pageNumber) {
        // Page one with nothing loaded yet first switches the header to its empty state.
        if (pageNumber == 1 && comments.isEmpty()) {
            headerFactory.showEmpty();
            commentAdapter.e();
        }

        int startType = 3;
        commentApi.getCommentList(startType, comicId, "0", pageNumber, 10, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onCommentsLoaded((BaseCommentListBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException errBean) {
                headerFactory.resetState();
                mXRecyclerView.stopLoading();
                // With an empty list the error goes into the header. With comments already shown,
                // only a toast appears and the loaded list stays visible.
                if (comments.isEmpty()) {
                    headerFactory.showError(errBean.getMessage());
                } else {
                    ToastUtils.showToast(errBean.getMessage());
                }
                commentAdapter.e();
            }

            protected void onCommentsLoaded(BaseCommentListBean result, CodeMsgBean codeMsgBean) {
                headerFactory.resetState();
                mXRecyclerView.stopLoading();
                // pageNum follows the server's page_num rather than the requested number. Page 1
                // replaces the list, and any other page appends to it.
                pageNum = result.page_num;
                if (pageNum == 1) {
                    comments.clear();
                }
                if (result.commentList.size() > 0) {
                    comments.addAll(result.commentList);
                }
                showComments(result, false);
            }
        });
    }

    /**
     * result is null when an event calls this, so the no-more flag is then left unchanged. With an
     * empty list in auto-load mode, page one is fetched again only if the recycler is ready and
     * not already loading; otherwise the header title is shown.
     */
    private void showComments(BaseCommentListBean result, boolean isAutoLoad) {
        if (comments == null || comments.size() <= 0) {
            if (isAutoLoad && mXRecyclerView.isReady() && !mXRecyclerView.isLoading()) {
                headerFactory.showEmpty();
                loadComments(1);
            } else {
                headerFactory.setTitleVisible(true);
            }
            mXRecyclerView.setLoadingMoreEnabled(false);
        } else {
            headerFactory.resetState();
            headerFactory.setTitleVisible(false);
            commentAdapter.a(comments);
            mXRecyclerView.setLoadingMoreEnabled(true);
            if (result != null) {
                // For example, page_num 3 of page_total 3 sets no-more, and so does an empty page
                // even when page_total is larger.
                boolean noMore = result.page_num >= result.page_total || result.commentList.isEmpty();
                mXRecyclerView.setNoMore(noMore);
            }
        }
        commentAdapter.e();
    }

    /**
     * A non-null item sets the reply target after show. xdClickId becomes the dialog's click type,
     * and reply taps pass null for it.
     */
    private void showSendDialog(BaseCommentItemBean item, String xdClickId) {
        if (sendDialog == null) {
            sendDialog = CommentSendDialog.newInstance(3, comicId, null);
        }
        sendDialog.setClickType(xdClickId);
        sendDialog.show(getActivity().getFragmentManager(), CommentSendDialog.class.getSimpleName());
        if (item != null) {
            sendDialog.setReplyTarget(item);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadComments(1);
    }

    public void onDownloadClick() {
        // Opens the send dialog with the detail_ridown click type only when tryAcquire() returns
        // false.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        showSendDialog(null, "detail_ridown");
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        ViewUtils.scrollToTop(mXRecyclerView, commentAdapter, isRefresh);
    }

    @Override
    public boolean hasMore() {
        return ViewUtils.isPastSecondItem(mXRecyclerView);
    }

    @Override
    public void showEmpty() {
        ((ComicDetailActivity) getActivity()).updateFastBackIcon(hasMore(), getClass());
    }

    /**
     * comic_type is read from the host activity's comicDetail, because this fragment keeps only
     * the comic id. It is left out when the host is a different activity or has no detail with a
     * comic yet.
     */
    @Override
    public String getStatParams() {
        try {
            JSONObject jsonObject = new JSONObject(super.getStatParams());
            jsonObject.put("comic_id", comicId);
            ComicDetailBean detailBean = null;
            if (getActivity()!=null && getActivity() instanceof ComicDetailActivity){
                detailBean =((ComicDetailActivity) getActivity()).comicDetail;
            }
            if (detailBean != null && detailBean.mComic != null) {
                jsonObject.put("comic_type", detailBean.mComic.isKolComic() ? "2" : "1");
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return AppUtils.getString(R.string.page_name_detail_comment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comic_detail_comments;
    }
}

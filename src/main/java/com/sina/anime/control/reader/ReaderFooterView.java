/*
 * Builds the footer page under a comic chapter: previous and next buttons, up to three comments of
 * the current chapter, and a recommendation block shown when there is no next chapter.
 * loadComments resets the list and fetches page one of the chapter's comments, and onCommentEvent
 * patches the list after a local reply or deletion, refetching when too few remain. After each
 * change to the content, activity.pauseReader() is called. checkScroll reports whether the
 * footer's bottom has scrolled into view and passes that moment on to the recommendation footer
 * for its exposure log. createView runs from the constructor, so every view field is set before
 * any public method is called.
 */
package com.sina.anime.control.reader;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.BaseCommentListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.callback.OnCommentClickListener;
import com.sina.anime.ui.factory.AutoCommentFactory;
import com.sina.anime.ui.factory.CommentFooterFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.app.comicreader.comic.base.ComicPageConfig;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.h;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ReaderFooterView extends ComicPageConfig {

    private View rootView;

    private RecyclerView commentList;

    private me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter commentAdapter;

    private List<Object> comments;

    private String chapterId;

    private ReaderRecommendFooter recommendFooter;

    private String comicId;

    private CommentApi commentApi;

    private CommentFooterFactory headerFactory;
    private AutoCommentFactory commentFactory;
    private TextView prevText;
    private TextView nextText;

    private EmptyLayoutView emptyLayout;

    /**
     * Adapter header item; it is passed whether more than three comments came back, and false
     * whenever the list is cleared or shrinks.
     */
    private h headerItem;

    private ComicReaderActivity activity;

    private ReaderFooterListener listener;

    /**
     * True while the server reported more pages than the one fetched; lets a deletion refill the
     * three visible slots.
     */
    private boolean hasMore = false;

    public ReaderFooterView(ComicReaderActivity readerActivity, String comicId) {
        super(readerActivity, false);
        this.activity = readerActivity;
        this.comicId = comicId;
        commentApi = new CommentApi(readerActivity);
        setView(createView(readerActivity));
    }

    public String getChapterId() {
        return chapterId;
    }

    public void loadComments(String chapterId) {
        // A null or "0" chapter id clears the comments and shows the empty state; the guard covers
        // a call made before the views exist.
        if (chapterId == null || "0".equals(chapterId)) {
            if (commentAdapter == null || emptyLayout == null || headerItem == null) return;
            emptyLayout.showState(4, AppUtils.getString(R.string.empty_comment));
            headerItem.a(false);
            comments.clear();
            this.chapterId = null;
            commentAdapter.e();
            return;
        }
        // The same chapter id twice does nothing, so scrolling back and forth does not refetch;
        // the "0" branch sets chapterId to null so the next real id loads.
        if (this.chapterId != null && this.chapterId.equals(chapterId)) return;
        this.chapterId = chapterId;
        commentFactory.setTopicTitle(chapterId);
        comments.clear();
        commentAdapter.e();
        fetchComments();
        headerFactory.setCommentId(chapterId);
    }

    public void refresh() {
        if (commentAdapter != null && commentAdapter.b() > 0) {
            commentAdapter.e();
        }
        if (recommendFooter != null) {
            recommendFooter.refresh();
        }
    }

    public boolean onCommentEvent(EventComment event) {
        boolean result = false;
        // A top-level event inserts the reply locally when it can; a type-1 event that cannot be
        // inserted falls back to a full refetch.
        if (event.isTopLevel()) {
            if (event.addReplyTo(comments) && commentAdapter != null) {
                commentAdapter.e();
                if (activity != null) {
                    activity.pauseReader();
                }
            } else if (event.getReplyType() == 1) {
                fetchComments();
            }
        } else if (event.getReplyType() == 1) {
            // Only the removal path sets the result, so this returns true just when a comment was
            // removed from the list.
            result = event.removeFrom(comments) && commentAdapter != null;
            if (result) {
                // Example: with 3 shown and one deleted, 2 remain; if hasMore a refetch refills
                // the list, otherwise only the header flag is cleared.
                if (comments.size() < 3) {
                    if (hasMore) {
                        fetchComments();
                    } else if (comments.isEmpty()) {
                        emptyLayout.showState(4, AppUtils.getString(R.string.empty_comment));
                        headerItem.a(false);
                        commentAdapter.e();
                    } else {
                        headerItem.a(false);
                    }
                }
                commentAdapter.e();
                if (activity != null) {
                    activity.pauseReader();
                }
            }
        }
        return result;
    }

    private void fetchComments() {
        if (TextUtils.isEmpty(chapterId)) return;
        // The spinner is shown only on the first load, so a refetch keeps the old comments on
        // screen until the reply arrives.
        if (comments.isEmpty()) {
            emptyLayout.showProgress();
        }
        // Requests page 1 with 10 per page; only three are shown, and the rest decide the header
        // flag.
        commentApi.getCommentList(3, comicId, chapterId, 1, 10, new ParserSubscriber(null) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean msg) {
                handleSuccess((BaseCommentListBean) parser, msg);
            }

            @Override
            protected void onError(ApiException e) {
                if (emptyLayout == null) return;
                emptyLayout.showErrorText(e.getMessage());
            }

            protected void handleSuccess(BaseCommentListBean data, CodeMsgBean msg) {
                if (emptyLayout == null || commentAdapter == null) return;
                emptyLayout.dismiss();
                if (data.commentList.isEmpty()) {
                    emptyLayout.showState(4, AppUtils.getString(R.string.empty_comment));
                }
                comments.clear();
                // Example: 7 comments returned gives true, 3 returned gives false.
                boolean more = data.commentList.size() > 3;
                headerItem.a(more);
                comments.addAll(data.commentList);
                commentAdapter.e();
                // Example: page_num 1 of page_total 4 sets hasMore; 1 of 1 clears it.
                hasMore = data.page_num < data.page_total;
                if (activity != null) {
                    activity.pauseReader();
                }
            }
        });
    }

    public void updateNavigation(boolean prevEnabled, boolean nextEnabled) {
        if (prevText != null && nextText != null) {
            // Selected marks the disabled direction, so a false argument selects the text.
            prevText.setSelected(!prevEnabled);
            nextText.setSelected(!nextEnabled);
        }
        // Recommendations load only when there is no next chapter to read.
        if (recommendFooter != null && !nextEnabled) {
            recommendFooter.load(comicId);
        } else {
            recommendFooter.hide();
        }
    }

    protected View createView(Context context) {
        View layout = View.inflate(context, R.layout.include_reader_footer, null);
        recommendFooter = layout.findViewById(R.id.readerRecommendFooter);
        recommendFooter.setFromComicId(comicId).init();
        rootView = layout.findViewById(R.id.line);
        // The click is logged whether or not a listener is set.
        layout.findViewById(R.id.btnPre).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPreviousClick();
            }
            PointLog.upload(new String[]{"click_type"}, new String[]{"up"}, "99", "048", "001");
        });
        layout.findViewById(R.id.btnNext).setOnClickListener(v -> {
            if (listener != null) {
                listener.onNextClick();
            }
            PointLog.upload(new String[]{"click_type"}, new String[]{"up"}, "99", "049", "001");
        });
        prevText = layout.findViewById(R.id.textPre);
        nextText = layout.findViewById(R.id.textNext);
        commentList = layout.findViewById(R.id.commentRecyclerView);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        comments = new ArrayList<>();
        // Shows at most three comments.
        commentAdapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(comments) {
            @Override
            public int b() {
                return super.b() <= 3 ? super.b() : 3;
            }
        };
        // Starts with "0"; loadComments sets the real chapter id.
        headerFactory = new CommentFooterFactory(comicId, "0");
        headerItem = commentAdapter.b(headerFactory, "header");
        headerItem.a(false);
        // chapterId is still null here; loadComments sets the chapter on this factory later
        // through setTopicTitle.
        commentFactory = new AutoCommentFactory(3, comicId, chapterId, commentApi);

        commentFactory.setCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(BaseCommentItemBean commentItemBean) {
                if (activity != null) {
                    activity.openComment(commentItemBean);
                }
            }
        });
        commentAdapter.a(commentFactory);
        commentList.setAdapter(commentAdapter);
        emptyLayout = layout.findViewById(R.id.emptyLayout);
        emptyLayout.setMinimumHeight(0);
        emptyLayout.showProgress();
        // Retry from the error state repeats the fetch for the current chapter.
        emptyLayout.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
            @Override
            public void onRetry() {
                fetchComments();
            }

            @Override
            public void onStateClick(int type) {

            }
        });
        return layout;
    }

    @Override
    public boolean checkScroll(int scrollY, float scale, int screenHeight) {
        boolean result = false;
        // Example: top 1000, rootView bottom 400, padding 20 and scale 1.5 give 2130, which is
        // below 1200 + 1000 when scrolled to 1200 on a 1000-pixel screen, so the footer counts as
        // reached.
        if (commentList != null
                && (getView().getTop() + rootView.getBottom() + getView().getPaddingBottom()) * scale < scrollY + screenHeight) {
            result = true;
        }
        if (recommendFooter != null && result) {
            recommendFooter.checkScrollEnd(scrollY, scale, getView().getPaddingBottom(), screenHeight);
        }
        return result;
    }

    /**
     * These page-state hooks do nothing here; comment state is shown through emptyLayout.
     */
    @Override
    protected void showLoading() {

    }

    @Override
    protected void showReady() {

    }

    @Override
    protected void showNoMore() {

    }

    @Override
    protected void showError(String message) {

    }

    @Override
    protected void showPay() {

    }

    public void setListener(ReaderFooterListener listener) {
        this.listener = listener;
    }

    public interface ReaderFooterListener {
        void onPreviousClick();
        void onNextClick();
    }
}
